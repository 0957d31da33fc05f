/*
 * Checks that DisplayURL.getInstance shows its viewer again after that window was closed through a
 * window-closing event.
 */
package ocr.gui;

import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;

import org.junit.Test;

public class DisplayURLTest {

	@Test
	public void aClosedViewerIsShownAgain() throws Exception {
		// A temporary HTML page serves as the content to show.
		File page = File.createTempFile("page", ".html");
		GuiFixture.write(page, "<html><body>help</body></html>");
		DisplayURL first = GuiFixture.onEdt(() -> DisplayURL.getInstance(page.getPath()));
		assertTrue(first.isShowing());
		GuiFixture.onEdt(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
		assertTrue(GuiFixture.onEdt(() -> DisplayURL.getInstance(page.getPath()).isShowing()));
	}
}
