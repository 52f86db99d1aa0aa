import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows an HTML page, with its form fields, in a scrolling editor pane.
 */
public class SimpleWebBrowserPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The content type is fixed to HTML, so setText renders markup, including form inputs, instead
	 * of showing it as text.
	 */
	private final JEditorPane editorPane = new JEditorPane("text/html", "");

	public SimpleWebBrowserPanel() {
		super(new BorderLayout());
		add(new JScrollPane(editorPane), BorderLayout.CENTER);
	}

	/**
	 * Takes the page itself as HTML text, not a network address.
	 */
	public void loadURL(String html) {
		editorPane.setText(html);
	}
}
