// Stand-in for jPCT's IRenderer (the real engine is not served by any registry).
package com.threed.jpct;

public interface IRenderer {
	int RENDERER_SOFTWARE = 1;
	int RENDERER_OPENGL = 2;
}
