// Stand-in for jPCT's Camera (the real engine is not served by any registry): kept, not used to draw.
package com.threed.jpct;

public class Camera {
	SimpleVector position = new SimpleVector();
	SimpleVector lookAt = new SimpleVector();

	public void setPosition(SimpleVector p) {
		position = new SimpleVector(p);
	}

	public void lookAt(SimpleVector p) {
		lookAt = new SimpleVector(p);
	}
}
