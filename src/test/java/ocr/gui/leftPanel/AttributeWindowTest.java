/*
 * Exercises the attribute window, which lists the tags of the selected zone, or those of the page
 * when no zone is given. openAndSelectZone() writes a one-page folder, opens it and presses the
 * mouse on the canvas inside the zone. rightClick() sends a button-3 press to a table row, which
 * opens the dialog that each test then answers. The asserts check that a change reaches the zone
 * or page tags, the type attribute configuration, the saved file and the document's changed flag.
 */
package ocr.gui.leftPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import gttool.misc.TypeAttributeEntry;

import ocr.gui.GuiFixture;
import ocr.gui.OCRInterface;
import ocr.gui.Zone;

public class AttributeWindowTest {

	/**
	 * The page carries a quality tag, and its single TextLine zone carries three extra tags, lang,
	 * font and size, so removing one can be checked against the other two.
	 */
	static final String PAGE = "<DL_DOCUMENT><DL_PAGE quality=\"good\">"
			+ "<DL_ZONE gedi_type=\"TextLine\" id=\"1\" col=\"10\" row=\"10\" width=\"200\" height=\"40\" lang=\"en\" font=\"serif\" size=\"12\"/>"
			+ "</DL_PAGE></DL_DOCUMENT>";

	/** right-clicks a row of the window's table */
	static void rightClick(UserWindow window, int row) {
		JTable table = window.table;
		// The press lands 2 pixels inside column 0's cell so that it hits the row rather than the
		// grid line.
		Rectangle cell = table.getCellRect(row, 0, true);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
	}

	static Zone openAndSelectZone(String page) throws Exception {
		File dir = GuiFixture.folder("p1.tif");
		GuiFixture.write(new File(dir, "p1.xml"), page);
		GuiFixture.open(dir);
		GuiFixture.select("p1.tif");
		// Point (50, 30) lies inside the zone, which spans x 10 to 210 and y 10 to 50, so this
		// press selects it.
		GuiFixture.onEdt(() -> OCRInterface.currentHWObj.curr_canvas.dispatchEvent(new MouseEvent(
				OCRInterface.currentHWObj.curr_canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 50, 30, 1,
				false, MouseEvent.BUTTON1)));
		return OCRInterface.currDoc.get_zones_vec().get(0);
	}

	@Test
	public void removingOneAttributeLeavesTheOthers() throws Exception {
		Zone zone = openAndSelectZone(PAGE);
		AttributeWindow window = OCRInterface.this_interface.tbdPane.data_panel.a_window;
		assertEquals("lang", window.dm.getValueAt(1, 0));
		// Row 1 holds lang, and the dialog's Remove deletes only that tag.
		GuiFixture.answering(() -> rightClick(window, 1), d -> GuiFixture.click(d, "Remove"));
		assertEquals(null, zone.zoneTags.get("lang"));
		assertEquals("serif", zone.zoneTags.get("font"));
		assertEquals("12", zone.zoneTags.get("size"));
		// After the removal the window shows 3 rows.
		assertEquals(3, window.dm.getRowCount());
		assertTrue(OCRInterface.currDoc.changed);
	}

	static void addAttribute(AttributeWindow window, String name, String value) throws Exception {
		// The last row is the blank one used for adding. Its dialog has the name field first and
		// the value field second.
		int blankRow = window.dm.getRowCount() - 1;
		GuiFixture.answering(() -> rightClick(window, blankRow), d -> {
			GuiFixture.find(d, JTextField.class).get(0).setText(name);
			GuiFixture.find(d, JTextField.class).get(1).setText(value);
			GuiFixture.click(d, "OK");
		});
	}

	@Test
	public void anAddedAttributeReachesTheZoneOrPageAndTheConfiguration() throws Exception {
		Zone zone = openAndSelectZone(PAGE);
		AttributeWindow window = OCRInterface.this_interface.tbdPane.data_panel.a_window;
		addAttribute(window, "script", "latin");
		assertEquals("latin", zone.zoneTags.get("script"));
		TypeAttributeEntry entry = OCRInterface.getAttsConfigUtil().getTypeAttributesMap().get("TextLine").get("script");
		// A newly added attribute becomes both the default and the only possible value, in the
		// current map and in the old map alike.
		assertEquals("latin", entry.getDefaultValue());
		assertEquals("{latin}", entry.getPossibleValuesString());
		assertEquals("{latin}", OCRInterface.getAttsConfigUtil().getOldTypeAttributes().get("TextLine").get("script")
				.getPossibleValuesString());
		assertTrue(OCRInterface.currDoc.changed);
		// Saving the current file must write the new tag into the page XML.
		GuiFixture.onEdt(() -> OCRInterface.this_interface.getML().actionPerformed(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Save Current File")));
		assertTrue(GuiFixture.read(new File(OCRInterface.currDoc.getFilePath())).contains("script=\"latin\""));

		// Showing an empty zone list switches the window to the page, so the next attribute goes
		// to the page tags and to the DL_PAGE configuration.
		GuiFixture.onEdt(() -> window.showZoneInfo(new Vector<Zone>()));
		addAttribute(window, "scanner", "flatbed");
		assertEquals("flatbed", OCRInterface.currDoc.get_zones_vec().getPage().pageTags.get("scanner"));
		assertEquals("flatbed", OCRInterface.getAttsConfigUtil().getTypeAttributesMap().get("DL_PAGE").get("scanner")
				.getDefaultValue());
	}

	@Test
	public void aChangedWordStyleIsShown() throws Exception {
		openAndSelectZone("<DL_DOCUMENT><DL_PAGE><DL_ZONE gedi_type=\"Word\" col=\"10\" row=\"10\" width=\"200\" height=\"40\""
				+ " contents=\"only\" style=\"bold\"/></DL_PAGE></DL_DOCUMENT>");
		AttributeWindow window = OCRInterface.this_interface.tbdPane.data_panel.a_window;
		GuiFixture.answering(() -> rightClick(window, 0), d -> {
			// Row 0 of a Word zone holds its style, and the second text field is the value that
			// gets replaced.
			GuiFixture.find(d, JTextField.class).get(1).setText("italic");
			GuiFixture.click(d, "OK");
		});
		// The third label shows the word's contents followed by its style in brackets.
		assertEquals("only (italic)", GuiFixture.find(window.zoneInfoPanel, JLabel.class).get(2).getText());
	}
}
