// Stand-in for jPCT's Config (the real engine is not served by any registry): the settings that
// the game sets, kept as plain values.
package com.threed.jpct;

public class Config {
	public static boolean glVerbose = false;
	public static boolean glAvoidTextureCopies = false;
	public static int maxPolysVisible = 4096;
	public static int glColorDepth = 24;
	public static boolean glFullscreen = false;
	public static float farPlane = 1000;
	public static float collideOffset = 40;
	public static boolean glTrilinear = false;
	public static int maxAnimationSubSequences = 20;
	public static String glWindowName = "jPCT";
}
