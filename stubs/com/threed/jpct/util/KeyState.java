// Stand-in for jPCT's KeyState (the real engine is not served by any registry): one key event,
// as a java.awt.event.KeyEvent code and whether the key went down.
package com.threed.jpct.util;

public class KeyState {
	private final int keyCode;
	private final boolean state;

	KeyState(int keyCode, boolean state) {
		this.keyCode = keyCode;
		this.state = state;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public boolean getState() {
		return state;
	}
}
