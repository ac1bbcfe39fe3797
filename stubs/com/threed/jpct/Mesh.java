// Stand-in for jPCT's Mesh (the real engine is not served by any registry): an object's
// vertices (object space) and its triangles as triples of vertex indices.
package com.threed.jpct;

public class Mesh {
	SimpleVector[] vertices;
	final int[] triangles;
	private GenericVertexController controller;

	Mesh(SimpleVector[] vertices, int[] triangles) {
		this.vertices = vertices;
		this.triangles = triangles;
	}

	Mesh copy() {
		return new Mesh(copyOf(vertices), triangles);
	}

	static SimpleVector[] copyOf(SimpleVector[] vs) {
		SimpleVector[] r = new SimpleVector[vs.length];
		for (int i = 0; i < vs.length; i++) {
			r[i] = new SimpleVector(vs[i]);
		}
		return r;
	}

	public void setVertexController(GenericVertexController controller, boolean modify) {
		this.controller = controller;
		controller.source = copyOf(vertices);
		controller.destination = copyOf(vertices);
	}

	/** Runs the controller and keeps its destination vertices as this mesh. */
	public void applyVertexController() {
		controller.apply();
		vertices = copyOf(controller.destination);
	}

	public void removeVertexController() {
		controller = null;
	}
}
