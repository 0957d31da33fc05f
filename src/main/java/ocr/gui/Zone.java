package ocr.gui;

import gttool.document.DLZone;

import java.awt.Point;
import java.util.Vector;

/**
 * A zone on a page. Its box is kept in the zone tags col, row, width and height (pixels), so the
 * tags written back to the page file always hold the current geometry.
 */
public class Zone extends DLZone {
	public int workmode;
	/** the zone kind's number; word kinds start with the digit 4 */
	public int id;
	public Vector<String> argsv;

	public Zone(int id, int x, int y, float scale) {
		this(0, id, (int) (x / scale), (int) (y / scale), (int) (x / scale), (int) (y / scale), new Vector<String>());
	}

	public Zone(int workmode, int id, int x1, int y1, int x2, int y2, Vector<String> args) {
		this.workmode = workmode;
		this.id = id;
		argsv = args;
		zoneTags.put("col", String.valueOf(x1));
		zoneTags.put("row", String.valueOf(y1));
		zoneTags.put("width", String.valueOf(x2 - x1));
		zoneTags.put("height", String.valueOf(y2 - y1));
	}

	int tag(String name) {
		String value = zoneTags.get(name);
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	public int get_lt_x() {
		return tag("col");
	}

	public int get_lt_y() {
		return tag("row");
	}

	public int get_rb_x() {
		return tag("col") + tag("width");
	}

	public int get_rb_y() {
		return tag("row") + tag("height");
	}

	public Vector<String> cloneArgsVec() {
		return argsv == null ? null : new Vector<String>(argsv);
	}

	public int getZoneId() {
		return id;
	}

	public String getZoneType() {
		return zoneTags.get("gedi_type");
	}

	public String getStringContent() {
		String contents = zoneTags.get("contents");
		return contents == null ? "" : contents;
	}

	public boolean isOCRWord() {
		return String.valueOf(id).startsWith("4");
	}

	public boolean isOCRChar() {
		return id == 0x32 || id == 0x3C;
	}

	public Point dlGetZoneOrigin() {
		return new Point(get_lt_x(), get_lt_y());
	}
}
