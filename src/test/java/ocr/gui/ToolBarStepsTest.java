/*
 * Drives each toolbar step end to end, one test per step or failure case. A test first calls
 * page(), which builds the folder and sets the static dir that load() and zones() resolve names
 * against, so page() must run before either. It then selects a file in the file table and presses
 * a GTToolBar button: step() picks an item from the popup the button opens, and answer() replies
 * to a dialog. The steps read and write files named a.line, a.merge, a.word, a.paw and a.final,
 * and each test writes the input its step reads. selected() and enabled() check where the table
 * selection moves and which buttons stay on afterwards.
 */
package ocr.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

import ocr.gui.leftPanel.FilePropPacket;
import ocr.gui.leftPanel.WorkmodeTable;
import ocr.tif.LoadDefaultProps;

/** Each toolbar step through GTToolBar and the stand-in for the outside tool. */
public class ToolBarStepsTest {

	/**
	 * Three TextLine zones, each 300 wide and 60 high, stacked at rows 0, 60 and 120. The tests
	 * write this as the line, merge or final file of a page.
	 */
	static final String LINES = "<DL_DOCUMENT><DL_PAGE>"
			+ "<DL_ZONE gedi_type=\"TextLine\" id=\"1\" col=\"0\" row=\"0\" width=\"300\" height=\"60\"/>"
			+ "<DL_ZONE gedi_type=\"TextLine\" id=\"2\" col=\"0\" row=\"60\" width=\"300\" height=\"60\"/>"
			+ "<DL_ZONE gedi_type=\"TextLine\" id=\"3\" col=\"0\" row=\"120\" width=\"300\" height=\"60\"/>"
			+ "</DL_PAGE></DL_DOCUMENT>";

	/**
	 * page() sets this and load() and zones() read it, so they always see the folder of the test
	 * that is running.
	 */
	static File dir;

	/** a folder with a.tif (three dark bars), a.txt (three lines) and a.xml (an empty page) */
	static File page() throws Exception {
		dir = GuiFixture.folder("a.tif");
		// The text has a blank line, yet numETextLines() later counts 3 for this file, so the
		// blank line is not counted as a text line.
		GuiFixture.write(new File(dir, "a.txt"), "one two three\n\nfour five\nsix\n");
		GuiFixture.write(new File(dir, "a.xml"), "<DL_DOCUMENT><DL_PAGE/></DL_DOCUMENT>");
		GuiFixture.open(dir);
		return dir;
	}

	static void step(JButton button, String item) throws Exception {
		// The click runs on the event thread; clickPopupItem then chooses the named entry in the
		// popup the button opened.
		GuiFixture.onEdt(() -> button.doClick());
		GuiFixture.clickPopupItem(item);
	}

	static LoadDataFile load(String name) {
		// Checking that the file exists first makes a missing output fail with the file's name
		// rather than as a parse error.
		assertTrue(name + " written", new File(dir, name).exists());
		return new LoadDataFile(new File(dir, name).getPath());
	}

	static List<String> zones(String name, String type, String tag) {
		List<String> values = new ArrayList<String>();
		// Values are collected in file order, and the list's toString gives the "[a, b]" form the
		// asserts compare against.
		for (Zone zone : load(name).get_zones_vec())
			if (zone.getZoneType().equals(type))
				values.add(zone.zoneTags.get(tag));
		return values;
	}

	static String selected() {
		return OCRInterface.this_interface.ocrTable.selFileName;
	}

	static String enabled() {
		String on = "";
		// Joins the first character of each enabled button's text in the order find returns the
		// buttons. The asserts compare strings such as "234", and a toolbar with no enabled button
		// gives "".
		for (JButton b : GuiFixture.find(OCRInterface.this_interface.toolBar, JButton.class))
			on += b.isEnabled() ? b.getText().charAt(0) : "";
		return on;
	}

	/** presses the button and answers the dialog that it opens; returns what the dialog said */
	static String answer(JButton button, String reply) throws Exception {
		StringBuilder said = new StringBuilder();
		// The reply is clicked only after every non-null label text has been appended, so the
		// result is all the dialog's label text run together with no separator.
		GuiFixture.answering(() -> button.doClick(), d -> {
			for (JLabel label : GuiFixture.find(d, JLabel.class))
				if (label.getText() != null)
					said.append(label.getText());
			GuiFixture.click(d, reply);
		});
		return said.toString();
	}

	@Test
	public void lineDetectionWritesOneLineZonePerTextLine() throws Exception {
		page();
		GuiFixture.select("a.tif");
		// Manual writes a line file with zero zones, and the selection moves to the line image.
		step(GTToolBar.lineButton, "Manual");
		assertEquals(0, load("a.line.xml").get_zones_vec().size());
		assertEquals("a.line.tif", selected());

		GuiFixture.select("a.tif");
		step(GTToolBar.lineButton, "Auto Detect");
		// a.tif holds three dark bars, and the detected rows 0, 60 and 120 are the same as those
		// in LINES.
		assertEquals("[0, 60, 120]", zones("a.line.xml", "TextLine", "row").toString());
		assertEquals("a.line.tif", selected());
		// After line detection the buttons whose text starts with 2, 3 or 4 are enabled.
		assertEquals("234", enabled());
	}

	@Test(timeout = 60000)
	public void aStepEndsWhenTheToolPrintsMoreThanAPipeHolds() throws Exception {
		page();
		File loud = File.createTempFile("caci", ".sh");
		// The script writes 300000 bytes to stdout and then 300000 to stderr before exec-ing the
		// usual command with the same arguments. If either stream is left unread, the script
		// blocks on a full pipe, and the 60000 ms timeout ends the test instead of leaving it
		// hanging.
		GuiFixture.write(loud, "#!/bin/sh\nyes | head -c 300000\nyes | head -c 300000 >&2\nexec "
				+ new File("stubs/caci/caci").getAbsolutePath() + " \"$@\"\n");
		loud.setExecutable(true);
		LoadDefaultProps.getInstance().setProperty("caciCmd", loud.getPath());
		PrintStream out = System.out;
		// Whatever the step prints to System.out is thrown away here so it does not flood the test
		// log.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		try {
			GuiFixture.select("a.tif");
			step(GTToolBar.lineButton, "Auto Detect");
		} finally {
			System.setOut(out);
			// LoadDefaultProps is one shared instance, so the command has to be reset here or
			// every later test would run the noisy script.
			LoadDefaultProps.getInstance().setProperty("caciCmd", "stubs/caci/caci");
		}
		assertEquals("[0, 60, 120]", zones("a.line.xml", "TextLine", "row").toString());
	}

	@Test
	public void textFileNamedAfterTheFolderWhenTheFlagIsSet() throws Exception {
		page();
		GuiFixture.write(new File(dir, "book.txt"), "only line\n");
		GuiFixture.select("a.tif");
		// Without the flag the count comes from a.txt: 3 lines once the blank one is dropped.
		assertEquals(3, OCRInterface.this_interface.numETextLines());
		// book.txt holds one line, so a count of 1 shows the text now comes from the file named
		// after the folder.
		LoadDefaultProps.getInstance().setProperty("useDirNameForTextFile", "true");
		try {
			assertEquals(1, OCRInterface.this_interface.numETextLines());
		} finally {
			// The flag is reset in finally because the shared properties outlive this test.
			LoadDefaultProps.getInstance().setProperty("useDirNameForTextFile", "false");
		}
	}

	@Test
	public void textMergingMapsTheTextAndShrinksTheLines() throws Exception {
		page();
		GuiFixture.write(new File(dir, "a.line.xml"), LINES);
		// The folder is reopened so that the file table lists a.line.tif.
		GuiFixture.open(dir);
		GuiFixture.select("a.line.tif");
		step(GTToolBar.textButton, "Auto Map");
		// The three non-blank text lines are mapped onto the three TextLine zones in order.
		assertEquals("[one two three, four five, six]", zones("a.merge.xml", "TextLine", "contents").toString());
		assertEquals("a.merge.tif", selected());

		GuiFixture.select("a.line.tif");
		step(GTToolBar.textButton, "Shrink");
		// After Shrink each row is 20 further down (0 becomes 20, 60 becomes 80, 120 becomes 140)
		// and each width drops from 300 to 200.
		assertEquals("[20, 80, 140]", zones("a.line.xml", "TextLine", "row").toString());
		assertEquals("[200, 200, 200]", zones("a.line.xml", "TextLine", "width").toString());
	}

	@Test
	public void textMergingWarnsWhenBoxesAreFewerThanLinesAndCancelStops() throws Exception {
		page();
		// Removing the first zone leaves 2 boxes against 3 text lines. The warning shows both
		// counts, and Cancel must not write a merge file.
		GuiFixture.write(new File(dir, "a.line.xml"), LINES.replaceFirst("<DL_ZONE[^>]*>", ""));
		GuiFixture.open(dir);
		GuiFixture.select("a.line.tif");
		String said = answer(GTToolBar.textButton, "Cancel");
		assertTrue(said, said.contains("Text Boxes: 2") && said.contains("Text Lines: 3"));
		assertFalse(new File(dir, "a.merge.xml").exists());
	}

	@Test
	public void wordThenPawSplitsWordsAndMakesThePawAndFinalFiles() throws Exception {
		page();
		// Only zone 1 gets contents. The split widths 100 and 200 are in the 2:4 ratio of the
		// lengths of "ab" and "cdef" across the 300-wide line.
		GuiFixture.write(new File(dir, "a.merge.xml"), LINES.replace("id=\"1\"", "id=\"1\" contents=\"ab cdef\""));
		GuiFixture.open(dir);
		GuiFixture.select("a.merge.tif");
		step(GTToolBar.wordButton, "1. Segment Word");
		assertEquals("a.word.tif", selected());
		assertEquals("[0, 100]", zones("a.word.xml", "Word", "col").toString());
		assertEquals("[100, 200]", zones("a.word.xml", "Word", "width").toString());

		// Pressing PAW before Split Word is refused with this message.
		assertEquals("Do Split Word First!", answer(GTToolBar.pawButton, "OK"));

		step(GTToolBar.wordButton, "2. Split Word");
		// Split Word keeps the word file as a.word-copy.xml before it changes anything.
		assertTrue(new File(dir, "a.word-copy.xml").exists());
		step(GTToolBar.pawButton, "Auto PAW");
		// Auto PAW writes the same PAW contents to both the paw file and the final file, and it
		// leaves only buttons 5 and 6 enabled.
		assertEquals("[ab, cdef]", zones("a.paw.xml", "PAW", "contents").toString());
		assertEquals("[ab, cdef]", zones("a.final.xml", "PAW", "contents").toString());
		assertEquals("a.paw.tif", selected());
		assertEquals("56", enabled());
	}

	@Test
	public void refineShrinksTheZonesAndRevertBringsThemBack() throws Exception {
		page();
		// One Word zone 150 wide with contents x, and one stale 10 by 10 PAW zone with contents
		// old.
		GuiFixture.write(new File(dir, "a.final.xml"), "<DL_DOCUMENT><DL_PAGE>"
				+ "<DL_ZONE gedi_type=\"Word\" contents=\"x\" col=\"0\" row=\"0\" width=\"150\" height=\"60\"/>"
				+ "<DL_ZONE gedi_type=\"PAW\" contents=\"old\" col=\"0\" row=\"0\" width=\"10\" height=\"10\"/>"
				+ "</DL_PAGE></DL_DOCUMENT>");
		GuiFixture.open(dir);
		GuiFixture.select("a.final.tif");
		step(GTToolBar.refineButton, "Auto Refine");
		// Refine moves the left edge from 0 to 20 and the width from 150 to 130, so the right edge
		// stays at 150. The earlier file is kept as a.final-copy.xml with width 150.
		assertEquals("[20]", zones("a.final.xml", "Word", "col").toString());
		assertEquals("[130]", zones("a.final.xml", "Word", "width").toString());
		assertEquals("[150]", zones("a.final-copy.xml", "Word", "width").toString());
		assertEquals("a.final.tif", selected());

		// Revert Back brings the width back to 150 from the copy.
		step(GTToolBar.refineButton, "Revert Back");
		assertEquals("[150]", zones("a.final.xml", "Word", "width").toString());

		// PAW Update replaces the PAW zone's contents and width with the Word zone's, giving x and
		// 150.
		step(GTToolBar.refineButton, "PAW Update");
		assertEquals("[x]", zones("a.final.xml", "PAW", "contents").toString());
		assertEquals("[150]", zones("a.final.xml", "PAW", "width").toString());
	}

	@Test
	public void lockMarksTheFinalPageAndUnlockReverses() throws Exception {
		page();
		GuiFixture.write(new File(dir, "a.final.xml"), LINES);
		GuiFixture.open(dir);
		GuiFixture.select("a.final.tif");
		OCRInterface app = OCRInterface.this_interface;
		step(GTToolBar.lockButton, "Lock");
		// Locking writes a lock file beside the page, marks column 1 of the current table row and
		// updates the locked-page count.
		assertTrue(new File(dir, "a.final.lock").exists());
		assertEquals(FilePropPacket.is_there_path, app.ocrTable.getValueAt(WorkmodeTable.curRow, 1));
		assertEquals("Locked final pages: 1", app.infoPanel.zoneInfoLabel.getText());
		assertEquals("6", enabled());
		GuiFixture.select("a.tif");
		// Selecting another file and coming back still leaves only button 6 enabled, so the lock
		// state holds across a change of selection.
		GuiFixture.select("a.final.tif");
		assertEquals("6", enabled());

		// Pressing Lock on a page that is already locked unlocks it.
		step(GTToolBar.lockButton, "Lock");
		assertFalse(new File(dir, "a.final.lock").exists());
		assertEquals(FilePropPacket.is_not_there_path, app.ocrTable.getValueAt(WorkmodeTable.curRow, 1));
		assertEquals("Locked final pages: 0", app.infoPanel.zoneInfoLabel.getText());
		GuiFixture.select("a.final.tif");
		// Once unlocked, the final page has buttons 5 and 6 enabled again.
		assertEquals("56", enabled());
	}

	@Test
	public void aStepRefusesAFileThatIsNotThereOrNotSelected() throws Exception {
		page();
		new File(dir, "a.xml").delete();
		GuiFixture.select("a.tif");
		// With a.xml deleted, the word step reports that the merge file is missing.
		assertEquals(".merge File Does Not Exist!", answer(GTToolBar.wordButton, "OK"));
		GuiFixture.write(new File(dir, "a.xml"), "<DL_DOCUMENT><DL_PAGE/></DL_DOCUMENT>");
		GuiFixture.select("a.tif");
		// Once a.xml exists again, a.tif is still not a merge file, so the step is refused as not
		// selected.
		assertEquals(".merge File Not Selected!", answer(GTToolBar.wordButton, "OK"));
		// Only a.tif, a.txt and a.xml remain, which shows that neither refusal wrote a file.
		assertEquals(3, dir.list().length);
	}
}
