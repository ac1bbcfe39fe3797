// Stand-in for jPCT's World (the real engine is not served by any registry): the objects and the
// camera. It draws no 3D scene.
package com.threed.jpct;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class World {
	private final Map<Integer, Object3D> objects = new LinkedHashMap<Integer, Object3D>();
	private final Camera camera = new Camera();

	/** An object added twice is kept once. */
	public void addObject(Object3D o) {
		objects.put(o.getID(), o);
		o.world = this;
	}

	public void addObjects(Object3D[] os) {
		for (Object3D o : os) {
			addObject(o);
		}
	}

	public Object3D getObject(int id) {
		return objects.get(id);
	}

	Collection<Object3D> objects() {
		return objects.values();
	}

	public Camera getCamera() {
		return camera;
	}

	public void buildAllObjects() {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
