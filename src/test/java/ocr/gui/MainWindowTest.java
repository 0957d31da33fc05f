/*
 * Builds the shared window and checks its parts in one pass on the event thread: six step buttons
 * in order, all disabled while no file row is selected, one each of the work-mode table, type
 * panel, attribute window and zone info panel, a title image on the canvas, and the menu items
 * across all menus in order.
 */
package ocr.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

import ocr.gui.leftPanel.AttributeWindow;
import ocr.gui.leftPanel.TypePanel;
import ocr.gui.leftPanel.WorkmodeTable;

public class MainWindowTest {

	@Test
	public void mainBuildsTheWindowWithAllItsParts() throws Exception {
		OCRInterface app = GuiFixture.app();
		GuiFixture.onEdt(() -> {
			List<String> steps = new ArrayList<String>();
			for (JButton b : GuiFixture.find(app.toolBar, JButton.class)) {
				steps.add(b.getText());
				assertFalse(b.getText(), b.isEnabled());
			}
			assertEquals("[1. Line Detection, 2. Text Merging, 3. Word, 4. PAW, 5. Refine, 6. Lock]", steps.toString());
			assertEquals(1, GuiFixture.find(app.getContentPane(), WorkmodeTable.class).size());
			assertEquals(1, GuiFixture.find(app.tbdPane, TypePanel.class).size());
			assertEquals(1, GuiFixture.find(app.tbdPane, AttributeWindow.class).size());
			assertEquals(1, GuiFixture.find(app.tbdPane, ZoneInfoPanel.class).size());
			assertTrue(app.infoPanel.isShowing());
			// A width above zero means an image was loaded, since the canvas is sized to its
			// image.
			assertTrue("title page shown", OCRInterface.currentHWObj.curr_canvas.getPreferredSize().width > 0);
			JMenuBar bar = app.getJMenuBar();
			List<String> items = new ArrayList<String>();
			// Items of every menu are joined into one list, so the order across menus is checked
			// too.
			for (int m = 0; m < bar.getMenuCount(); m++) {
				JMenu menu = bar.getMenu(m);
				for (int i = 0; i < menu.getItemCount(); i++)
					items.add(menu.getItem(i).getText());
			}
			assertEquals("[Open a Dictionary, Save Current File, Save Workspace, Exit Application, Rename, Settings]",
					items.toString());
		});
	}
}
