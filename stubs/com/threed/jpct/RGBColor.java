// Stand-in for jPCT's RGBColor (the real engine is not served by any registry).
package com.threed.jpct;

public class RGBColor {
	public static final RGBColor BLUE = new RGBColor(0, 0, 255);
	public static final RGBColor GREEN = new RGBColor(0, 255, 0);
	public static final RGBColor RED = new RGBColor(255, 0, 0);

	final int argb;

	public RGBColor(int r, int g, int b) {
		argb = 0xFF000000 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
	}
}
