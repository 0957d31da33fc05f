/*
 * Tests each kind of rename in the rename dialog. openRename() writes two pages and a workspace
 * into a new folder, opens it, optionally selects p1, fires the Rename command and finds the
 * dialog among the open windows. Each test chooses rows in the dialog's tables, presses a tab's
 * button through rename(), then presses APPLY. tags() and workspace() read the files back from the
 * static dir, so every assert checks what is on disk. As the last test shows, renames wait in the
 * dialog until APPLY, and CANCEL drops them.
 */
package ocr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import ocr.gui.GuiFixture;
import ocr.gui.LoadDataFile;
import ocr.gui.OCRInterface;
import ocr.gui.Zone;
import ocr.gui.leftPanel.FilePropPacket;

/** Each rename kind through the rename dialog's own buttons, read back from both page files. */
public class RenameUtilTest {

	/**
	 * Title and TextLine both carry an attribute named lang, so a rename under one type can be
	 * checked against the other. Both keys are empty.
	 */
	static final String WORKSPACE = "<WORKSPACE>"
			+ "<TYPE name=\"TextLine\" color=\"#00ff00\" key=\"\" visible=\"true\">"
			+ "<ATTRIBUTE name=\"lang\" default=\"en\" values=\"en;fr\"/></TYPE>"
			+ "<TYPE name=\"Title\" color=\"#0000ff\" key=\"\" visible=\"true\">"
			+ "<ATTRIBUTE name=\"lang\" default=\"en\" values=\"en;fr\"/></TYPE>"
			+ "<TYPE name=\"DL_PAGE\"><ATTRIBUTE name=\"quality\" default=\"good\" values=\"good;poor\"/></TYPE>"
			+ "</WORKSPACE>";

	static File dir;

	static String page(String quality, String lang) {
		// The Title zone comes first and the TextLine zone second, so zone-order lists read
		// [Title's value, TextLine's value].
		return "<DL_DOCUMENT><DL_PAGE quality=\"" + quality + "\">"
				+ "<DL_ZONE gedi_type=\"Title\" col=\"0\" row=\"0\" width=\"300\" height=\"40\" lang=\"" + lang + "\"/>"
				+ "<DL_ZONE gedi_type=\"TextLine\" col=\"0\" row=\"60\" width=\"300\" height=\"40\" lang=\"" + lang + "\"/>"
				+ "</DL_PAGE></DL_DOCUMENT>";
	}

	/** opens the folder, the first page when asked, and the rename dialog */
	static RenameUtil openRename(boolean openPage) throws Exception {
		// p1 is good/en and p2 is poor/fr, so a rename of fr or poor touches only p2.
		dir = GuiFixture.folder("p1.tif", "p2.tif");
		GuiFixture.write(new File(dir, "p1.xml"), page("good", "en"));
		GuiFixture.write(new File(dir, "p2.xml"), page("poor", "fr"));
		GuiFixture.write(new File(dir, "workspace.xml"), WORKSPACE);
		GuiFixture.open(dir);
		if (openPage)
			GuiFixture.select("p1.tif");
		GuiFixture.onEdt(() -> OCRInterface.this_interface.getML().actionPerformed(
				new ActionEvent(OCRInterface.this_interface, ActionEvent.ACTION_PERFORMED, "Rename")));
		// The command does not return the dialog, so the dialog is found as the RenameUtil window
		// that is showing.
		for (Window w : Window.getWindows())
			if (w instanceof RenameUtil && w.isShowing())
				return (RenameUtil) w;
		throw new AssertionError("no rename dialog");
	}

	static JTable table(RenameUtil dialog, int which) {
		// Index 0 is the type table, 1 the attributes of the selected type, and 2 the page
		// attributes.
		return GuiFixture.find(dialog, JTable.class).get(which);
	}

	static void selectRow(JTable table, String name) throws Exception {
		GuiFixture.onEdt(() -> {
			// The first two columns are searched because the name may be in either, and the first
			// match is selected.
			for (int row = 0; row < table.getRowCount(); row++)
				for (int col = 0; col < 2; col++)
					if (name.equals(table.getValueAt(row, col))) {
						table.setRowSelectionInterval(row, row);
						return;
					}
			throw new AssertionError("no row " + name);
		});
	}

	/** the Zones tab (0) or the Page tab (1), shown */
	static Container tab(RenameUtil dialog, int index) throws Exception {
		JTabbedPane tabs = GuiFixture.find(dialog, JTabbedPane.class).get(0);
		GuiFixture.onEdt(() -> tabs.setSelectedIndex(index));
		// The tab's own component is returned so that a click looks for the button in that tab
		// only.
		return (Container) tabs.getComponentAt(index);
	}

	/** presses the tab's button and answers its dialog: the old value (when there is a choice) and the new */
	static void rename(Container tab, String button, String oldValue, String newValue) throws Exception {
		GuiFixture.answering(() -> GuiFixture.click(tab, button), d -> {
			// oldValue is null for type and attribute-name renames, which offer no choice; for a
			// value rename the combo box picks the value to replace.
			if (oldValue != null)
				GuiFixture.find(d, JComboBox.class).get(0).setSelectedItem(oldValue);
			List<JTextField> fields = GuiFixture.find(d, JTextField.class);
			// The new name goes into the last text field of the dialog.
			fields.get(fields.size() - 1).setText(newValue);
			GuiFixture.click(d, "OK");
		});
	}

	static void apply(RenameUtil dialog) throws Exception {
		GuiFixture.onEdt(() -> GuiFixture.click(dialog, "APPLY"));
	}

	static List<String> tags(String file, boolean page, String tag) {
		LoadDataFile doc = new LoadDataFile(new File(dir, file).getPath());
		List<String> values = new ArrayList<String>();
		// For the page, the list holds the one page tag; otherwise it holds each zone's tag in
		// file order.
		if (page)
			values.add(doc.get_zones_vec().getPage().pageTags.get(tag));
		else
			for (Zone zone : doc.get_zones_vec())
				values.add(zone.zoneTags.get(tag));
		return values;
	}

	static String workspace() throws Exception {
		return GuiFixture.read(new File(dir, "workspace.xml"));
	}

	@Test
	public void renameTypeRetagsEveryPageAndTheTypePanel() throws Exception {
		RenameUtil dialog = openRename(true);
		selectRow(table(dialog, 0), "Title");
		rename(tab(dialog, 0), "RENAME TYPE", null, "Heading");
		apply(dialog);
		assertEquals("[Heading, TextLine]", tags("p1.xml", false, "gedi_type").toString());
		// p2 was never opened, yet its Title zone is renamed too.
		assertEquals("[Heading, TextLine]", tags("p2.xml", false, "gedi_type").toString());
		// Heading takes Title's place after TextLine in the type panel.
		assertEquals("[TextLine, Heading]",
				OCRInterface.this_interface.tbdPane.data_panel.t_window.getTypeSettings().keySet().toString());
		assertTrue(workspace().contains("name=\"Heading\""));
		assertFalse(workspace().contains("name=\"Title\""));
	}

	@Test
	public void aTypeRenamedWithNoPageOpenKeepsItsColour() throws Exception {
		RenameUtil dialog = openRename(false);
		selectRow(table(dialog, 0), "Title");
		rename(tab(dialog, 0), "RENAME TYPE", null, "Heading");
		apply(dialog);
		assertEquals("[Heading, TextLine]", tags("p1.xml", false, "gedi_type").toString());
		// With no page open, the saved Heading entry keeps Title's colour #0000ff.
		assertTrue(workspace().contains("color=\"#0000ff\" key=\"\" name=\"Heading\""));
	}

	@Test
	public void renameZoneAttributeReachesEveryPage() throws Exception {
		RenameUtil dialog = openRename(true);
		selectRow(table(dialog, 0), "TextLine");
		selectRow(table(dialog, 1), "lang");
		rename(tab(dialog, 0), "RENAME ATTRIBUTE", null, "language");
		apply(dialog);
		// Only TextLine's lang is renamed, so the Title zone has no language tag and keeps its
		// lang.
		assertEquals("[null, en]", tags("p1.xml", false, "language").toString());
		assertEquals("[null, fr]", tags("p2.xml", false, "language").toString());
		assertEquals("the Title zone keeps its own", "[fr, null]", tags("p2.xml", false, "lang").toString());
		assertTrue(workspace().contains("name=\"language\""));
		// The page that was open before the rename is still the current document.
		assertEquals("p1.xml", OCRInterface.currDoc.getFileName());
	}

	@Test
	public void renameZoneAttributeValueReachesEveryPage() throws Exception {
		RenameUtil dialog = openRename(true);
		// p2 is rewritten after the dialog opens, adding a zone with no type and no lang. Since
		// three zones come back, APPLY works on the file as it is on disk at that moment.
		GuiFixture.write(new File(dir, "p2.xml"), page("poor", "fr").replace("</DL_PAGE>",
				"<DL_ZONE col=\"0\" row=\"0\" width=\"9\" height=\"9\"/></DL_PAGE>"));
		selectRow(table(dialog, 0), "TextLine");
		selectRow(table(dialog, 1), "lang");
		rename(tab(dialog, 0), "RENAME ATTRIBUTE VALUE", "fr", "french");
		apply(dialog);
		assertEquals("[en, en]", tags("p1.xml", false, "lang").toString());
		// The Title zone keeps fr because only TextLine was selected.
		assertEquals("a zone with no type is passed over", "[fr, french, null]", tags("p2.xml", false, "lang").toString());
		assertTrue(workspace().contains("values=\"en;french\""));
		assertEquals(new File(dir, "p1.xml").getPath(), OCRInterface.currDoc.getFilePath());
		// The open document is still p1 with its two zones.
		assertEquals(2, OCRInterface.currDoc.get_zones_vec().size());
	}

	@Test
	public void renamesUnderOneAttributeNameAllReachThePages() throws Exception {
		RenameUtil dialog = openRename(true);
		Container page = tab(dialog, 1);
		selectRow(table(dialog, 2), "quality");
		// Two value renames under the same page attribute are queued, and both must reach the
		// pages.
		rename(page, "RENAME ATTRIBUTE VALUE", "good", "fine");
		rename(page, "RENAME ATTRIBUTE VALUE", "poor", "bad");
		Container zones = tab(dialog, 0);
		// lang is renamed under both types, so both zones of p2 end up with a language tag.
		for (String type : new String[] { "Title", "TextLine" }) {
			selectRow(table(dialog, 0), type);
			selectRow(table(dialog, 1), "lang");
			rename(zones, "RENAME ATTRIBUTE", null, "language");
		}
		apply(dialog);
		assertEquals("[fine]", tags("p1.xml", true, "quality").toString());
		assertEquals("[bad]", tags("p2.xml", true, "quality").toString());
		assertEquals("[fr, fr]", tags("p2.xml", false, "language").toString());
	}

	@Test
	public void aTypeRenamedBeforeItsValueTakesBoth() throws Exception {
		RenameUtil dialog = openRename(true);
		selectRow(table(dialog, 0), "Title");
		// After Title becomes Heading, the value rename under it must apply to the renamed type.
		rename(tab(dialog, 0), "RENAME TYPE", null, "Heading");
		selectRow(table(dialog, 1), "lang");
		rename(tab(dialog, 0), "RENAME ATTRIBUTE VALUE", "fr", "french");
		apply(dialog);
		assertEquals("[Heading, TextLine]", tags("p2.xml", false, "gedi_type").toString());
		// Only the former Title zone changes fr to french; the TextLine zone keeps fr.
		assertEquals("[french, fr]", tags("p2.xml", false, "lang").toString());
		assertEquals("[lang]", OCRInterface.getAttsConfigUtil().getTypeAttributesMap().get("Heading").keySet().toString());
		// The attribute moves to Heading, and Title disappears from the map.
		assertFalse(OCRInterface.getAttsConfigUtil().getTypeAttributesMap().containsKey("Title"));
	}

	@Test
	public void aDefaultValueRenameLeavesTheNextValueRenameNonDefault() throws Exception {
		RenameUtil dialog = openRename(true);
		Container page = tab(dialog, 1);
		selectRow(table(dialog, 2), "quality");
		rename(page, "RENAME ATTRIBUTE VALUE", "good", "fine");
		Container zones = tab(dialog, 0);
		selectRow(table(dialog, 0), "TextLine");
		selectRow(table(dialog, 1), "lang");
		rename(zones, "RENAME ATTRIBUTE VALUE", "fr", "french");
		apply(dialog);
		// good was the default, so its new name fine becomes the default.
		assertEquals("fine", OCRInterface.getAttsConfigUtil().getTypeAttributesMap().get("DL_PAGE").get("quality").getDefaultValue());
		// fr was not the default, so renaming it leaves en as the default.
		assertEquals("en", OCRInterface.getAttsConfigUtil().getTypeAttributesMap().get("TextLine").get("lang").getDefaultValue());
	}

	@Test
	public void renamingToTheSameNameKeepsEverything() throws Exception {
		RenameUtil dialog = openRename(true);
		selectRow(table(dialog, 0), "Title");
		// Renaming to the same name must not drop the type's attributes or colour, nor the page's
		// tag.
		rename(tab(dialog, 0), "RENAME TYPE", null, "Title");
		Container page = tab(dialog, 1);
		selectRow(table(dialog, 2), "quality");
		rename(page, "RENAME ATTRIBUTE", null, "quality");
		apply(dialog);
		assertEquals("[good]", tags("p1.xml", true, "quality").toString());
		assertEquals("[lang]", OCRInterface.getAttsConfigUtil().getTypeAttributesMap().get("Title").keySet().toString());
		assertTrue(workspace().contains("color=\"#0000ff\" key=\"\" name=\"Title\""));
	}

	@Test
	public void renamePageAttributeWithNoPageOpenReachesEveryPage() throws Exception {
		RenameUtil dialog = openRename(false);
		Container page = tab(dialog, 1);
		selectRow(table(dialog, 2), "quality");
		rename(page, "RENAME ATTRIBUTE", null, "grade");
		apply(dialog);
		assertEquals("[good]", tags("p1.xml", true, "grade").toString());
		assertEquals("[poor]", tags("p2.xml", true, "grade").toString());
		// The old attribute name no longer appears anywhere in the raw file.
		assertFalse(GuiFixture.read(new File(dir, "p1.xml")).contains("quality"));
		assertTrue(workspace().contains("name=\"grade\""));
		// No page was selected, and the rename does not open one.
		assertEquals(null, OCRInterface.currDoc);
	}

	@Test
	public void renamePageAttributeValueReachesEveryPage() throws Exception {
		RenameUtil dialog = openRename(true);
		Container page = tab(dialog, 1);
		selectRow(table(dialog, 2), "quality");
		rename(page, "RENAME ATTRIBUTE VALUE", "poor", "bad");
		apply(dialog);
		assertEquals("[good]", tags("p1.xml", true, "quality").toString());
		assertEquals("[bad]", tags("p2.xml", true, "quality").toString());
		// poor is replaced in place, so the values list keeps its order.
		assertTrue(workspace().contains("values=\"good;bad\""));
	}

	static void toggleVisible(RenameUtil dialog, int row) throws Exception {
		JTable types = table(dialog, 0);
		GuiFixture.onEdt(() -> {
			// Column 3 holds visibility; a mouse release on it toggles it, and each toggle is then
			// applied.
			Rectangle cell = types.getCellRect(row, 3, true);
			types.dispatchEvent(new MouseEvent(types, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
					cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		apply(dialog);
	}

	@Test
	public void visibilityToggledInTheDialogReachesTheTypePanelAndTheWorkspace() throws Exception {
		RenameUtil dialog = openRename(true);
		toggleVisible(dialog, 1);
		assertEquals(FilePropPacket.is_not_there_path,
				OCRInterface.this_interface.tbdPane.data_panel.t_window.getTypeSettings().get("Title")[3]);
		assertTrue(workspace().contains("name=\"Title\" visible=\"false\""));
		// Saving the changed visibility must keep the attribute entries in the workspace.
		assertTrue("the types keep their attributes", workspace().contains("name=\"lang\""));
		// The dialog is shown again so that the second toggle can turn Title back on.
		GuiFixture.onEdt(() -> dialog.setVisible(true));
		toggleVisible(dialog, 1);
		assertTrue(workspace().contains("name=\"Title\" visible=\"true\""));
	}

	@Test
	public void cancelChangesNothingOnDisk() throws Exception {
		RenameUtil dialog = openRename(true);
		String before = GuiFixture.read(new File(dir, "p2.xml"));
		selectRow(table(dialog, 0), "Title");
		rename(tab(dialog, 0), "RENAME TYPE", null, "Heading");
		GuiFixture.onEdt(() -> GuiFixture.click(dialog, "CANCEL"));
		assertEquals(before, GuiFixture.read(new File(dir, "p2.xml")));
		// After CANCEL, p2 and the workspace are exactly as before, and the dialog is hidden.
		assertEquals(WORKSPACE, workspace());
		assertFalse(dialog.isShowing());
		GuiFixture.onEdt(() -> dialog.setVisible(true));
		selectRow(table(dialog, 0), "TextLine");
		rename(tab(dialog, 0), "RENAME TYPE", null, "Line");
		// When the dialog is shown again, only the rename made after CANCEL is applied; the
		// earlier Title rename is gone.
		apply(dialog);
		assertEquals("only the rename after CANCEL", "[Title, Line]", tags("p2.xml", false, "gedi_type").toString());
	}
}
