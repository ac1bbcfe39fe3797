// Stand-in for jPCT's SimpleVector (the real engine is not served by any registry): plain 3D vector.
package com.threed.jpct;

public class SimpleVector {
	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(double x, double y, double z) {
		this((float) x, (float) y, (float) z);
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void sub(SimpleVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public float distance(SimpleVector v) {
		return length(x - v.x, y - v.y, z - v.z);
	}

	static float length(float x, float y, float z) {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** A unit-length copy; a zero vector stays zero. */
	SimpleVector normalized() {
		float l = length(x, y, z);
		return l == 0 ? new SimpleVector() : new SimpleVector(x / l, y / l, z / l);
	}
}
