/*
 * Tests adding, renaming and removing types through the dialogs that open when a row of the type
 * panel is right-clicked. nameAndColour() answers two dialogs in turn, first a name field and then
 * a colour chooser. pixel() paints the canvas into a 300 by 180 image on the event thread, so a
 * test can check the colour a zone is drawn in.
 */
package ocr.gui.leftPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JColorChooser;
import javax.swing.JTextField;

import org.junit.Test;

import ocr.gui.GuiFixture;
import ocr.gui.OCRInterface;

public class TypePanelTest {

	static void nameAndColour(UserWindow window, int row, String name, Color color) throws Exception {
		GuiFixture.answering(() -> AttributeWindowTest.rightClick(window, row), d -> {
			GuiFixture.find(d, JTextField.class).get(0).setText(name);
			GuiFixture.click(d, "OK");
		}, d -> {
			GuiFixture.find(d, JColorChooser.class).get(0).setColor(color);
			GuiFixture.click(d, "OK");
		});
	}

	static int pixel(int x, int y) throws Exception {
		return GuiFixture.onEdt(() -> {
			BufferedImage img = new BufferedImage(300, 180, BufferedImage.TYPE_INT_RGB);
			OCRInterface.currentHWObj.curr_canvas.paint(img.getGraphics());
			// The mask drops the alpha byte, leaving 0xRRGGBB for comparison.
			return img.getRGB(x, y) & 0xffffff;
		});
	}

	@Test
	public void typesAreAddedRenamedAndRemovedThroughTheDialog() throws Exception {
		File dir = GuiFixture.folder("p1.tif");
		GuiFixture.write(new File(dir, "p1.xml"), AttributeWindowTest.PAGE);
		GuiFixture.open(dir);
		GuiFixture.select("p1.tif");
		TypePanel panel = OCRInterface.this_interface.tbdPane.data_panel.t_window;
		assertEquals("[TextLine]", panel.types.keySet().toString());

		// Row 1 is the blank row after TextLine, so naming it adds a type; the 3 rows are two
		// types plus the blank row.
		nameAndColour(panel.window, 1, "Title", Color.blue);
		assertEquals("[TextLine, Title]", panel.types.keySet().toString());
		assertEquals(Color.blue, panel.types.get("Title")[1]);
		assertEquals(3, panel.window.dm.getRowCount());

		nameAndColour(panel.window, 0, "Line", Color.green);
		assertEquals("[Line, Title]", panel.types.keySet().toString());
		// The zone is retagged by hand so that it is drawn with the renamed type's colour.
		OCRInterface.currDoc.get_zones_vec().get(0).zoneTags.put("gedi_type", "Line");
		// Point (10, 30) lies on the zone's left edge at col 10, halfway down its rows 10 to 50,
		// where the outline is drawn in green.
		assertEquals("the zone's outline in its type's colour", 0x00ff00, pixel(10, 30));

		GuiFixture.answering(() -> AttributeWindowTest.rightClick(panel.window, 1), d -> GuiFixture.click(d, "Remove"));
		assertEquals("[Line]", panel.types.keySet().toString());
		assertEquals(2, panel.window.dm.getRowCount());
	}

	@Test
	public void aRefusedTypeNameIsKeptNowhere() throws Exception {
		GuiFixture.open(GuiFixture.folder("p1.tif"));
		TypePanel panel = OCRInterface.this_interface.tbdPane.data_panel.t_window;
		// The name contains a space. The two dialogs that follow are closed with OK, and the name
		// must then be in neither the panel nor the attribute map.
		GuiFixture.answering(() -> AttributeWindowTest.rightClick(panel.window, 0), d -> {
			GuiFixture.find(d, JTextField.class).get(0).setText("bad name");
			GuiFixture.click(d, "OK");
		}, d -> GuiFixture.click(d, "OK"), d -> GuiFixture.click(d, "OK"));
		assertEquals("[]", panel.types.keySet().toString());
		assertFalse(OCRInterface.getAttsConfigUtil().getTypeAttributesMap().containsKey("bad name"));
	}
}
