// Stand-in for jPCT's MemoryHelper (the real engine is not served by any registry).
package com.threed.jpct.util;

public class MemoryHelper {
	/** Asks for a garbage collection. */
	public static void compact() {
		System.gc();
	}
}
