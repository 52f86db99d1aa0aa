/*
 * Starts WebPanel.main, then polls on the Swing event thread, up to 100 times 100 ms apart, for a
 * visible frame titled "154" whose content holds an editor pane inside a SimpleWebBrowserPanel. It
 * then checks that the frame is at least 1024 by 600, that the rendered text has both name labels
 * and that the HTML holds two input tags, and disposes of the frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * Needs a display: the README's test command runs under xvfb-run.
 */
public class WebPanelTest {

    @Test
    public void showsTheForm() throws Exception {
        WebPanel.main(new String[0]);
        // One-element arrays let the lambda passed to invokeAndWait hand its results back, since
        // it can only capture effectively final locals.
        JFrame[] frame = new JFrame[1];
        JEditorPane[] pane = new JEditorPane[1];
        for (int i = 0; i < 100 && pane[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Frame f : Frame.getFrames())
                    if (f.isVisible() && "154".equals(f.getTitle())) {
                        frame[0] = (JFrame) f;
                        pane[0] = find(frame[0].getContentPane());
                    }
            });
        }
        assertNotNull(pane[0]);
        try {
            assertTrue(frame[0].getWidth() >= 1024 && frame[0].getHeight() >= 600);
            Document doc = pane[0].getDocument();
            String text = doc.getText(0, doc.getLength());
            assertTrue(text.contains("First name"));
            assertTrue(text.contains("Last name"));
            // Splitting on "<input" gives one piece more than there are tags, so 3 pieces means
            // exactly two input fields.
            assertEquals(3, pane[0].getText().split("<input").length);
        } finally {
            SwingUtilities.invokeAndWait(frame[0]::dispose);
        }
    }

    private static JEditorPane find(Container container) {
        for (Component c : container.getComponents()) {
            // Searches depth first and takes only an editor pane with a SimpleWebBrowserPanel
            // above it; null means no such pane exists yet.
            if (c instanceof JEditorPane && SwingUtilities.getAncestorOfClass(SimpleWebBrowserPanel.class, c) != null)
                return (JEditorPane) c;
            if (c instanceof Container) {
                JEditorPane found = find((Container) c);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
