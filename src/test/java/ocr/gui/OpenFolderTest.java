/*
 * Opens temporary folders in the shared window through GuiFixture and checks the file table, which
 * page and zones a selected row loads, which zone a canvas click selects, and how a page file is
 * read, saved unchanged and saved after a change. The sample page has a text line, a smaller bold
 * word inside it and an oriented figure.
 */
package ocr.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import ocr.tif.ImageDisplay;

public class OpenFolderTest {

	/**
	 * Attribute values are XML-escaped, so note reads as "a & b" once loaded.
	 */
	static final String PAGE = "<DL_DOCUMENT><DL_PAGE quality=\"good\" note=\"a &amp; b\">"
			+ "<DL_ZONE gedi_type=\"TextLine\" id=\"1\" col=\"10\" row=\"10\" width=\"200\" height=\"40\" contents=\"Hello world\"/>"
			+ "<DL_ZONE gedi_type=\"Word\" id=\"2\" col=\"12\" row=\"12\" width=\"50\" height=\"30\" contents=\"Hello\" style=\"bold\"/>"
			+ "<DL_ZONE gedi_type=\"Figure\" id=\"3\" col=\"100\" row=\"100\" width=\"60\" height=\"40\" orientation=\"90\"/>"
			+ "</DL_PAGE></DL_DOCUMENT>";

	static File pages() throws Exception {
		// p2 is written first, yet the table lists p1's rows first; only p1 gets zone files, a
		// full one and an empty one for its line step.
		File dir = GuiFixture.folder("p2.tif", "p1.tif");
		GuiFixture.write(new File(dir, "p1.xml"), PAGE);
		GuiFixture.write(new File(dir, "p1.line.xml"), "<DL_DOCUMENT><DL_PAGE/></DL_DOCUMENT>");
		return dir;
	}

	static void clickCanvas(int x, int y) throws Exception {
		ImageDisplay canvas = OCRInterface.currentHWObj.curr_canvas;
		// Dispatches the press straight to the canvas, which reaches its mouse listener without
		// moving the real pointer.
		GuiFixture.onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static String zoneInfo() throws Exception {
		ZoneInfoPanel info = GuiFixture.find(OCRInterface.this_interface.tbdPane, ZoneInfoPanel.class).get(0);
		return GuiFixture.onEdt(() -> info.coorLbl.getText() + "|" + info.typeLbl.getText() + "|" + info.contentLbl.getText());
	}

	@Test
	public void openingAFolderListsItsPagesAndStepFilesAndARowOpensItsPage() throws Exception {
		File dir = pages();
		GuiFixture.open(dir);
		OCRInterface app = GuiFixture.app();
		// p1.line.xml shows up as a row named p1.line.tif, while rawFileList holds only the two
		// real images.
		assertEquals(Arrays.asList("p1.tif", "p1.line.tif", "p2.tif"), GuiFixture.rows());
		String prefix = (dir.getParentFile().getAbsolutePath() + File.separator + "book/").toLowerCase();
		// Full paths are stored lower-cased.
		assertEquals(Arrays.asList(prefix + "p1.tif", prefix + "p1.line.tif", prefix + "p2.tif"), app.fullPathElts);
		assertEquals(2, app.rawFileList.length);
		assertEquals("p1.tif", app.rawFileList[0].getName());

		GuiFixture.select("p1.tif");
		assertEquals(new File(dir, "p1.xml").getAbsolutePath(), OCRInterface.currDoc.getFilePath());
		assertEquals(3, OCRInterface.currentHWObj.curr_canvas.shapeVec.size());
		assertTrue(OCRInterface.currentHWObj.curr_canvas.getPreferredSize().width == 300);
		assertEquals("[TextLine, Word, Figure]", app.tbdPane.data_panel.t_window.getTypeSettings().keySet().toString());

		GuiFixture.select("p1.line.tif");
		assertEquals("p1.line.xml", OCRInterface.currDoc.getFileName());
		assertEquals("p1", app.baseFileName);
		assertEquals(0, OCRInterface.currentHWObj.curr_canvas.shapeVec.size());
		// The step row's page has no zones, yet the canvas still shows a 300-wide picture.
		assertEquals("the page's own image", 300, OCRInterface.currentHWObj.curr_canvas.getPreferredSize().width);
	}

	static String attributeRows() {
		JTable table = GuiFixture.find(OCRInterface.this_interface.tbdPane.data_panel.a_window, JTable.class).get(0);
		return ((DefaultTableModel) table.getModel()).getDataVector().toString();
	}

	@Test
	public void aClickSelectsTheZoneUnderItAndShowsItsInfo() throws Exception {
		GuiFixture.open(pages());
		GuiFixture.select("p1.tif");
		// (150,45) lies only in the text line, which spans x 10 to 210 and y 10 to 50.
		clickCanvas(150, 45);
		assertEquals("(10,10)(210,50)|TextLine|Hello world", zoneInfo());
		clickCanvas(20, 20);
		assertEquals("the smaller zone under the point", "(12,12)(62,42)|Word|Hello (bold)", zoneInfo());
		clickCanvas(80, 120);
		// The oriented figure is hit at (80,120), outside its unrotated 60 by 40 box at (100,100),
		// and it has no attributes, leaving only a blank table row.
		assertEquals("(100,100)(60,160)|Figure| ", zoneInfo());
		assertEquals("[[null, null]]", attributeRows());
		clickCanvas(290, 170);
		// (290,170) is on the page but in no zone, so the selection empties and the attribute
		// table shows the page's tags instead.
		assertEquals("Select one zone to view its properties| | ", zoneInfo());
		assertEquals(0, ImageDisplay.getActiveZones().size());
		assertEquals("[[note, a & b], [quality, good], [null, null]]", attributeRows());
	}

	@Test
	public void aPageSavedWithNoChangeKeepsEveryTag() throws Exception {
		File dir = pages();
		GuiFixture.open(dir);
		LoadDataFile doc = new LoadDataFile(new File(dir, "p1.xml").getPath());
		// Writes the page back as loaded; reading it again must give the same page and zone tags.
		doc.dumpData();
		LoadDataFile again = new LoadDataFile(new File(dir, "p1.xml").getPath());
		assertEquals(doc.get_zones_vec().getPage().pageTags, again.get_zones_vec().getPage().pageTags);
		for (int i = 0; i < 3; i++)
			assertEquals(doc.get_zones_vec().get(i).zoneTags, again.get_zones_vec().get(i).zoneTags);
		assertEquals("Hello world", again.get_zones_vec().get(0).zoneTags.get("contents"));
		assertTrue(again.get_zones_vec().get(1) instanceof OcrWordZone);
		assertTrue(again.get_zones_vec().get(2) instanceof OrientedBox);
		assertFalse(again.changed);
	}

	@Test
	public void aChangedPageIsSavedWhenTheUserSaysSo() throws Exception {
		File dir = pages();
		GuiFixture.open(dir);
		GuiFixture.select("p1.tif");
		OCRInterface.currDoc.get_zones_vec().get(0).zoneTags.put("contents", "Changed");
		OCRInterface.currDoc.changed = true;
		// The Yes button is found by the look and feel's own label text, so it matches whatever
		// the installed locale shows.
		GuiFixture.answering(() -> OCRInterface.this_interface.saveFilesDialog.show(),
				d -> GuiFixture.click(d, UIManager.getString("OptionPane.yesButtonText")));
		assertTrue(GuiFixture.read(new File(dir, "p1.xml")).contains("Changed"));
		assertFalse(OCRInterface.currDoc.changed);
	}

	@Test
	public void anEmptyFolderAndAMissingPageFileOpenEmpty() throws Exception {
		GuiFixture.open(GuiFixture.folder());
		assertEquals(0, GuiFixture.rows().size());
		// A page with no zone file opens with no zones.
		GuiFixture.open(GuiFixture.folder("p9.tif"));
		GuiFixture.select("p9.tif");
		assertEquals(0, OCRInterface.currentHWObj.curr_canvas.shapeVec.size());
	}
}
