// Stand-in for jPCT's Logger (the real engine is not served by any registry): messages are
// printed while the level is 2 or more; throwables always.
package com.threed.jpct;

public class Logger {
	private static int level = 2;

	public static void setLogLevel(int logLevel) {
		level = logLevel;
	}

	public static void log(String message) {
		if (level >= 2) {
			System.out.println(message);
		}
	}

	public static void log(Throwable t, int type) {
		t.printStackTrace();
	}
}
