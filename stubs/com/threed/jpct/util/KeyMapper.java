// Stand-in for jPCT's KeyMapper (the real engine is not served by any registry): reads LWJGL 2's
// Keyboard (the Display must be open) and gives its events as java.awt.event.KeyEvent codes.
package com.threed.jpct.util;

import java.awt.event.KeyEvent;

import org.lwjgl.input.Keyboard;

public class KeyMapper {

	/** The next key event, or one with the code VK_UNDEFINED when there is none. */
	public KeyState poll() {
		if (Keyboard.isCreated() && Keyboard.next()) {
			return new KeyState(awtCode(Keyboard.getEventKey()), Keyboard.getEventKeyState());
		}
		return new KeyState(KeyEvent.VK_UNDEFINED, false);
	}

	private static int awtCode(int key) {
		switch (key) {
		case Keyboard.KEY_SPACE:
			return KeyEvent.VK_SPACE;
		case Keyboard.KEY_ESCAPE:
			return KeyEvent.VK_ESCAPE;
		case Keyboard.KEY_LEFT:
			return KeyEvent.VK_LEFT;
		case Keyboard.KEY_RIGHT:
			return KeyEvent.VK_RIGHT;
		case Keyboard.KEY_UP:
			return KeyEvent.VK_UP;
		case Keyboard.KEY_DOWN:
			return KeyEvent.VK_DOWN;
		case Keyboard.KEY_LSHIFT:
		case Keyboard.KEY_RSHIFT:
			return KeyEvent.VK_SHIFT;
		default:
			return KeyEvent.VK_UNDEFINED;
		}
	}
}
