/*
 * Draws the page image unscaled at the origin and over it the outline of each zone in shapeVec
 * whose type is not hidden. A mouse press calls selectZoneAt, which keeps at most one zone in the
 * static activeZones, passes that vector to the attribute window and repaints, so the chosen zone
 * is drawn thick and tinted.
 */
package ocr.tif;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

import ocr.gui.OCRInterface;
import ocr.gui.OrientedBox;
import ocr.gui.Zone;
import ocr.gui.leftPanel.FilePropPacket;

/**
 * The canvas: the page image at full size and the outline of each zone in its type's colour. A
 * click selects the smallest zone under the point, or none.
 */
public class ImageDisplay extends JPanel {
	/** the open page's zones */
	public Vector shapeVec = new Vector();
	/**
	 * Static, so every canvas shares one selection; getActiveZones hands out this same vector,
	 * which HWObject clears on each new page.
	 */
	private static Vector<Zone> activeZones = new Vector<Zone>();
	BufferedImage image;

	public ImageDisplay() {
		setBackground(Color.white);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				selectZoneAt(me.getPoint());
			}
		});
	}

	public static Vector getActiveZones() {
		return activeZones;
	}

	public void paintCanvas() {
		repaint();
	}

	public String getOcrWordContent(Zone zone) {
		return zone.getStringContent();
	}

	public Dimension getPreferredSize() {
		return image == null ? new Dimension(0, 0) : new Dimension(image.getWidth(), image.getHeight());
	}

	private static Shape outline(Zone zone) {
		if (zone instanceof OrientedBox)
			return ((OrientedBox) zone).getPolygon();
		// Other zones are rectangles between their left-top and right-bottom corners, e.g. (10,10)
		// and (210,50) give a 200 by 40 box.
		return new Rectangle(zone.get_lt_x(), zone.get_lt_y(), zone.get_rb_x() - zone.get_lt_x(),
				zone.get_rb_y() - zone.get_lt_y());
	}

	/** the type's settings, null for a type that is not listed */
	private static Object[] settings(Zone zone) {
		return OCRInterface.this_interface.tbdPane.data_panel.t_window.getTypeSettings().get(zone.getZoneType());
	}

	private static boolean visible(Zone zone) {
		Object[] settings = settings(zone);
		// A type missing from the settings counts as visible; a listed type is hidden only when
		// element 3 is that very marker object, compared by reference.
		return settings == null || settings[3] != FilePropPacket.is_not_there_path;
	}

	void selectZoneAt(Point p) {
		Zone hit = null;
		double hitArea = Double.MAX_VALUE;
		for (Object o : shapeVec) {
			Zone zone = (Zone) o;
			Shape outline = outline(zone);
			Rectangle bounds = outline.getBounds();
			// The smallest bounding box wins, so a click at (20,20) inside both a 200 by 40 line
			// and a 50 by 30 word picks the word; the strict less-than keeps the earlier zone on a
			// tie, and hidden zones are never picked.
			if (visible(zone) && outline.contains(p) && bounds.getWidth() * bounds.getHeight() < hitArea) {
				hit = zone;
				hitArea = bounds.getWidth() * bounds.getHeight();
			}
		}
		activeZones.clear();
		if (hit != null)
			activeZones.add(hit);
		OCRInterface.this_interface.tbdPane.data_panel.a_window.showZoneInfo(activeZones);
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		if (image != null)
			g2.drawImage(image, 0, 0, null);
		for (Object o : shapeVec) {
			Zone zone = (Zone) o;
			if (!visible(zone))
				continue;
			Object[] settings = settings(zone);
			g2.setColor(settings == null ? Color.red : (Color) settings[1]);
			boolean active = activeZones.contains(zone);
			g2.setStroke(new BasicStroke(active ? 3 : 1));
			g2.draw(outline(zone));
			if (active) {
				// The fill reuses the outline colour at alpha 60 of 255, so the page shows
				// through.
				g2.setColor(new Color(g2.getColor().getRed(), g2.getColor().getGreen(), g2.getColor().getBlue(), 60));
				g2.fill(outline(zone));
			}
		}
	}
}
