/*
 * Checks how workspace.xml sets up the type panel and the attribute configuration. folder() writes
 * a page with two TextLine zones that differ only in lang, plus a workspace defining TextLine,
 * Title and DL_PAGE with their attributes and defaults. Tests open the folder, then read the type
 * panel, the attribute map and the current page. saveWorkspace() fires the "Save Workspace"
 * command through the menu listener on the event thread, so that changes made in the panel and the
 * map are written and then read back on the next open.
 */
package ocr.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.Test;

import gttool.misc.TypeAttributeEntry;
import ocr.gui.leftPanel.FilePropPacket;
import ocr.gui.leftPanel.TypePanel;

public class WorkspaceTest {

	/**
	 * TextLine is visible with key t and has a lang attribute; Title is hidden with key h. DL_PAGE
	 * only carries the page's quality attribute and is not listed in the type panel.
	 */
	static final String WORKSPACE = "<WORKSPACE>"
			+ "<TYPE name=\"TextLine\" color=\"#00ff00\" key=\"t\" visible=\"true\">"
			+ "<ATTRIBUTE name=\"lang\" default=\"en\" values=\"en;fr\"/></TYPE>"
			+ "<TYPE name=\"Title\" color=\"#0000ff\" key=\"h\" visible=\"false\"/>"
			+ "<TYPE name=\"DL_PAGE\"><ATTRIBUTE name=\"quality\" default=\"good\" values=\"good;poor\"/></TYPE>"
			+ "</WORKSPACE>";

	static File folder() throws Exception {
		File dir = GuiFixture.folder("p1.tif");
		GuiFixture.write(new File(dir, "p1.xml"), "<DL_DOCUMENT><DL_PAGE>"
				+ "<DL_ZONE gedi_type=\"TextLine\" col=\"0\" row=\"0\" width=\"10\" height=\"10\"/>"
				+ "<DL_ZONE gedi_type=\"TextLine\" col=\"0\" row=\"0\" width=\"10\" height=\"10\" lang=\"fr\"/>"
				+ "</DL_PAGE></DL_DOCUMENT>");
		GuiFixture.write(new File(dir, "workspace.xml"), WORKSPACE);
		return dir;
	}

	static void saveWorkspace() throws Exception {
		GuiFixture.onEdt(() -> OCRInterface.this_interface.getML().actionPerformed(
				new ActionEvent(OCRInterface.this_interface, ActionEvent.ACTION_PERFORMED, "Save Workspace")));
	}

	@Test
	public void aPageGetsTheDefinedAttributesThatItLacks() throws Exception {
		GuiFixture.open(folder());
		GuiFixture.select("p1.tif");
		// The page has no quality tag, so it takes the default "good".
		assertEquals("good", OCRInterface.currDoc.get_zones_vec().getPage().pageTags.get("quality"));
		// The first zone has no lang tag and gets the default "en", while the second keeps its own
		// "fr".
		assertEquals("en", OCRInterface.currDoc.get_zones_vec().get(0).zoneTags.get("lang"));
		assertEquals("fr", OCRInterface.currDoc.get_zones_vec().get(1).zoneTags.get("lang"));
	}

	@Test
	public void theWorkspaceIsSavedAndLoadedAgain() throws Exception {
		File dir = folder();
		GuiFixture.open(dir);
		TypePanel panel = OCRInterface.this_interface.tbdPane.data_panel.t_window;
		// The panel lists only TextLine and Title; the DL_PAGE entry is not shown as a type.
		assertEquals("[TextLine, Title]", panel.getTypeSettings().keySet().toString());
		// Title is renamed to Heading in red; the later asserts show that it keeps Title's key h
		// and its hidden state.
		panel.addDelfaultTypeColorAtt("Title", "Heading", Color.red);
		GuiFixture.onEdt(() -> panel.removeRows(new Vector<Object[]>(Arrays.asList(new Object[][] { { "Title" } }))));
		// The new value is added straight into the live attribute map, so only the save can carry
		// it to disk.
		OCRInterface.getAttsConfigUtil().getTypeAttributesMap().get("TextLine").get("lang").getPossibleValues().add("de");
		saveWorkspace();

		// Opening an empty folder clears the panel to zero types, so the values after the reopen
		// must come from the saved file.
		GuiFixture.open(GuiFixture.folder());
		assertEquals(0, panel.getTypeSettings().size());
		GuiFixture.open(dir);
		Map<String, Object[]> types = panel.getTypeSettings();
		assertEquals("[TextLine, Heading]", types.keySet().toString());
		// Columns 1, 2 and 3 of a type row hold its colour, its key and its visibility path.
		assertEquals(Color.green, types.get("TextLine")[1]);
		assertEquals("t", types.get("TextLine")[2]);
		assertEquals(FilePropPacket.is_there_path, types.get("TextLine")[3]);
		assertEquals(Color.red, types.get("Heading")[1]);
		assertEquals("h", types.get("Heading")[2]);
		assertEquals(FilePropPacket.is_not_there_path, types.get("Heading")[3]);
		Map<String, Map<String, TypeAttributeEntry>> atts = OCRInterface.getAttsConfigUtil().getTypeAttributesMap();
		assertEquals("{en;fr;de}", atts.get("TextLine").get("lang").getPossibleValuesString());
		assertEquals("en", atts.get("TextLine").get("lang").getDefaultValue());
		assertEquals("{good;poor}", atts.get("DL_PAGE").get("quality").getPossibleValuesString());
		// The DL_PAGE entry is saved as well, even though the panel never shows it.
		assertTrue(GuiFixture.read(new File(dir, "workspace.xml")).contains("<TYPE name=\"DL_PAGE\">"));
	}

	@Test
	public void aTypesKeySelectsItInTheTypePanel() throws Exception {
		GuiFixture.open(folder());
		OCRInterface app = OCRInterface.this_interface;
		JTable table = GuiFixture.find(app.tbdPane.data_panel.t_window, JTable.class).get(0);
		// Typing a type's key on the file table selects that type's row in the type panel: h
		// selects Title at row 1 and t selects TextLine at row 0.
		GuiFixture.onEdt(() -> app.ocrTable.dispatchEvent(new KeyEvent(app.ocrTable, KeyEvent.KEY_TYPED,
				System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'h')));
		assertEquals(1, (int) GuiFixture.onEdt(() -> table.getSelectedRow()));
		GuiFixture.onEdt(() -> app.ocrTable.dispatchEvent(new KeyEvent(app.ocrTable, KeyEvent.KEY_TYPED,
				System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 't')));
		assertEquals(0, (int) GuiFixture.onEdt(() -> table.getSelectedRow()));
	}
}
