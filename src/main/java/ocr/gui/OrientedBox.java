package ocr.gui;

import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

/**
 * A box turned by its orientation tag (degrees) about its left-top corner; its width and height
 * are kept as for a plain zone.
 */
public class OrientedBox extends Zone {

	public OrientedBox(int workmode, int id, int x1, int y1, int x2, int y2, Vector<String> args) {
		super(workmode, id, x1, y1, x2, y2, args);
	}

	/** the four corners, in order from the origin */
	public Polygon getPolygon() {
		String orientation = zoneTags.get("orientation");
		double angle = Math.toRadians(orientation == null ? 0 : Double.parseDouble(orientation));
		double cos = Math.cos(angle), sin = Math.sin(angle);
		int x = get_lt_x(), y = get_lt_y(), w = tag("width"), h = tag("height");
		Polygon p = new Polygon();
		p.addPoint(x, y);
		p.addPoint((int) Math.round(x + w * cos), (int) Math.round(y + w * sin));
		p.addPoint((int) Math.round(x + w * cos - h * sin), (int) Math.round(y + w * sin + h * cos));
		p.addPoint((int) Math.round(x - h * sin), (int) Math.round(y + h * cos));
		return p;
	}

	public Point[] getPolygonVertices(Polygon p) {
		Point[] points = new Point[p.npoints];
		for (int i = 0; i < p.npoints; i++)
			points[i] = new Point(p.xpoints[i], p.ypoints[i]);
		return points;
	}
}
