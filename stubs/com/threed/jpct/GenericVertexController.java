// Stand-in for jPCT's GenericVertexController (the real engine is not served by any registry):
// apply() reads the source vertices and writes the destination ones, which the mesh then takes.
package com.threed.jpct;

public abstract class GenericVertexController {
	SimpleVector[] source;
	SimpleVector[] destination;

	public abstract void apply();

	public SimpleVector[] getSourceMesh() {
		return source;
	}

	public SimpleVector[] getDestinationMesh() {
		return destination;
	}
}
