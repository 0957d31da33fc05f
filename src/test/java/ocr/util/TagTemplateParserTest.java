/*
 * Checks that TagTemplateParser, built with no arguments, reads config/parsing.template from the
 * working directory and sorts each line by its leading tag into categories, keywords, operators,
 * separators and cleaning values.
 */
package ocr.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TagTemplateParserTest {

	@Test
	public void readsTheTemplateAtItsFixedPath() throws Exception {
		// The parser reads only this fixed path, so the test writes the template there and deletes
		// it in the finally block.
		File template = new File("config/parsing.template");
		try {
			Files.write(template.toPath(), ("CATEGORY;Name\nkeyword;" + TagConfigParser.stringToAscii("Dr")
					+ "\nOPERATOR;AND\nSEPARATOR;" + TagConfigParser.stringToAscii(",") + "\nCLEANING;"
					+ TagConfigParser.stringToAscii(".") + "\nOTHER;x\n\nCATEGORY\nCATEGORY;Date\n").getBytes("UTF-8"));
			TagTemplateParser parser = new TagTemplateParser();
			assertEquals("a blank line or a line with no value is passed over", "[Name, Date]", parser.getCategories().toString());
			assertEquals("[Dr]", parser.getKeywords().toString());
			assertEquals("[AND]", parser.getOperators().toString());
			assertEquals("[,]", parser.getSeparators().toString());
			assertEquals("[.]", parser.getCleaning().toString());
			// Both paths are made canonical so the check holds whether the parser reports a
			// relative or an absolute path.
			assertEquals(template.getCanonicalPath(), new File(parser.getTemplateFilePath()).getCanonicalPath());
		} finally {
			template.delete();
		}
	}
}
