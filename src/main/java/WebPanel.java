/*
 * Opens a Swing window and adds a SimpleWebBrowserPanel, passing its loadURL an inline HTML form
 * string.
 */
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class WebPanel {
	  public static void main(String[] args) {
	        // Swing components must be built on the event dispatch thread, so all setup runs
	        // inside this Runnable.
	        SwingUtilities.invokeLater(new Runnable() {
	            @Override
	            public void run() {
	                // Create and set up the window.
	                JFrame frame = new JFrame();
	                // The window cannot shrink below 1024 by 600 pixels, and closing it ends the
	                // JVM.
	                frame.setMinimumSize(new Dimension(1024, 600));
	                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	                // Display the window.
	                frame.setVisible(true);

	                SimpleWebBrowserPanel browserPanel = new SimpleWebBrowserPanel();

	                frame.getContentPane().add(browserPanel);
	                frame.setTitle("154");
	                browserPanel.loadURL("<html><form>First name:<br>\n" + "  <input type=\"text\" id=\"mytext\" name=\"firstname\"><br>Last name:<br>\n" + "  <input type=\"text\" name=\"lastname\">\n" + "</form></html>");
	            }
	        });
	    }
	}
