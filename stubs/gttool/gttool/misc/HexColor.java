// Stand-in for the outside gttool library, which no registry serves: colours as "#rrggbb" text.
package gttool.misc;

import java.awt.Color;

public class HexColor {
	public static String toHexString(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}
}
