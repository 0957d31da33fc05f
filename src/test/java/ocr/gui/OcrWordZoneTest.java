/*
 * Checks how a word zone's true id carries its type and style: 0x1A4 gives 420 with type 2, and
 * setting type 5 and the bold-and-italic style turns it into 453, which a clone keeps; style names
 * and ids map both ways, with "" and -1 for unknown ones.
 */
package ocr.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OcrWordZoneTest {

	@Test
	public void trueIdHoldsTypeAndStyleDigits() {
		OcrWordZone word = new OcrWordZone(0x1A4, 10, 20, 1f);
		assertTrue(word.isOCRWord());
		assertEquals(420, word.getTrueId());
		assertEquals(2, word.getTypeId());
		assertEquals(OcrWordZone.normal, word.getStyleId());
		word.setStyleId(OcrWordZone.bold_and_italic);
		word.setTypeId(5);
		assertEquals(453, word.getTrueId());
		assertEquals(OcrWordZone.bold_and_italic, word.getStyleId());
		assertEquals(453, ((OcrWordZone) word.clone_zone()).getTrueId());
	}

	@Test
	public void styleNamesAndIdsMatchBothWays() {
		for (int id = 0; id < OcrWordZone.numStyles; id++)
			assertEquals(id, OcrWordZone.getStyleId(OcrWordZone.getStyleName(id)));
		assertEquals("", OcrWordZone.getStyleName(7));
		assertEquals(-1, OcrWordZone.getStyleId("Bold"));
	}
}
