/*
 * Feeds ConsistentenceChecker.check lists of zones that differ only in their type ids and checks
 * which orders it accepts; an empty list passes, and, per the message, a sequence that stops after
 * a page, line or word fails.
 */
package ocr.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ConsistentenceCheckerTest {

	private static Vector<Zone> zones(int... ids) {
		Vector<Zone> zones = new Vector<Zone>();
		for (int id : ids)
			zones.add(new Zone(id, 0, 0, 1f));
		return zones;
	}

	@Test
	public void acceptsPageLineWordCharSequences() {
		assertTrue(ConsistentenceChecker.check(zones(0x0A, 0x1E, 0x1A4, 0x32, 0x3C, 41, 0x32)));
		assertTrue(ConsistentenceChecker.check(zones()));
	}

	@Test
	public void rejectsOutOfOrderKinds() {
		assertFalse(ConsistentenceChecker.check(zones(0x1E, 0x0A)));
		assertFalse(ConsistentenceChecker.check(zones(0x0A, 0x1E, 0x32)));
		assertFalse(ConsistentenceChecker.check(zones(0x0A, 0x1E, 0x1A4, 0x0A)));
		assertFalse("a page, a line or a word with nothing after it", ConsistentenceChecker.check(zones(0x0A)));
		assertFalse(ConsistentenceChecker.check(zones(0x0A, 0x1E)));
		assertFalse(ConsistentenceChecker.check(zones(0x0A, 0x1E, 0x1A4)));
	}
}
