/*
 * Tests TagConfigParser by writing small config files to temporary files, parsing them and
 * checking the categories it reads back. They also cover the entity-text helpers and the empty
 * result for a missing file. Keyword, separator and cleaning values are written through
 * stringToAscii, and the assertions show the parser turns them back into plain text.
 */
package ocr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TagConfigParserTest {

	@Test
	public void readsTwoCategories() throws Exception {
		File file = File.createTempFile("tags", ".cfg");
		file.deleteOnExit();
		String hi = TagConfigParser.stringToAscii("Hi");
		// A category opens with an id;name;colour line and then lists sections under headings. The
		// blank lines close Name, and its two COMMENT lines come back trimmed and joined as one
		// text.
		Files.write(file.toPath(), ("1;Name;#ff0000\nFEATURES\nArial;true#false\nKEYWORDS\n" + hi + ";"
				+ TagConfigParser.stringToAscii("Hello") + "\nSEPARATORS\nAND;" + TagConfigParser.stringToAscii(",")
				+ "\nCOMMENT\nfirst \npart\n\n\n2;Date;#00ff00\nCLEANING\n" + TagConfigParser.stringToAscii(".")
				+ "\n\n").getBytes("UTF-8"));
		TagConfigParser parser = new TagConfigParser(file.getPath());
		assertEquals(2, parser.getCategories().size());
		TagConfigObject name = parser.getCategory("Name");
		assertEquals(1, name.getCatID());
		assertEquals("#ff0000", name.getCatColor());
		assertEquals("Arial", name.getCatFont());
		assertTrue(name.getLanguage());
		// A keyword line splits at ';', with the abbreviation before it and the full form after,
		// each in its own list.
		assertEquals("[Hi]", name.getKeywordsAbb().toString());
		assertEquals("[Hello]", name.getKeywordsFull().toString());
		assertEquals("[AND]", name.getOperators().toString());
		assertEquals("[,]", name.getSeparators().toString());
		assertEquals("first part", name.getCatComment());
		TagConfigObject date = parser.getCategory("Date");
		assertEquals(2, date.getCatID());
		assertEquals("[.]", date.getCleaning().toString());
		// Category lookup is case-sensitive, so a name in a different case finds nothing.
		assertNull(parser.getCategory("date"));
	}

	@Test
	public void aCategoryEndsAfterFeaturesAndAFileMayEndInsideASection() throws Exception {
		File file = File.createTempFile("tags", ".cfg");
		file.deleteOnExit();
		Files.write(file.toPath(), ("1;Name;#ff0000\nFEATURES\nArial;true#false\n\n2;Date;#00ff00\nKEYWORDS\n"
				+ TagConfigParser.stringToAscii("Hi") + ";" + TagConfigParser.stringToAscii("Hello")).getBytes("UTF-8"));
		TagConfigParser parser = new TagConfigParser(file.getPath());
		assertEquals(2, parser.getCategories().size());
		// Name gets no keywords, so the KEYWORDS section after the blank line belongs to Date.
		assertEquals("[]", parser.getCategory("Name").getKeywordsAbb().toString());
		assertEquals("[Hello]", parser.getCategory("Date").getKeywordsFull().toString());
		// The file is rewritten in place to check that a text ending inside a section, with no
		// final newline, still keeps its last value.
		Files.write(file.toPath(), "1;Name;#ff0000\nCOMMENT\nlast".getBytes("UTF-8"));
		assertEquals("last", new TagConfigParser(file.getPath()).getCategory("Name").getCatComment());
		Files.write(file.toPath(), "1;Name;#ff0000\nFEATURES".getBytes("UTF-8"));
		assertEquals(1, new TagConfigParser(file.getPath()).getCategories().size());
	}

	@Test
	public void entityTextRoundTrips() {
		// Outer spaces are trimmed, and each character becomes &# followed by its code, with no
		// separator between characters.
		assertEquals("&#72&#105", TagConfigParser.stringToAscii(" Hi "));
		assertEquals("Hi", TagConfigParser.asciiToString("&#72&#105"));
		assertEquals("", TagConfigParser.asciiToString("  "));
	}

	@Test
	public void missingFileGivesNoCategories() {
		// An unreadable path gives an empty category list rather than an exception.
		assertEquals(0, new TagConfigParser("no/such/file").getCategories().size());
	}
}
