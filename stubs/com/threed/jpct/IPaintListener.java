// Stand-in for jPCT's IPaintListener (the real engine is not served by any registry): told before
// and after each frame that FrameBuffer.displayGLOnly shows.
package com.threed.jpct;

public interface IPaintListener {
	void startPainting();

	void finishedPainting();
}
