// Stand-in for jPCT's Matrix (the real engine is not served by any registry): a 4x4 affine
// transform, p' = M * p with column vectors, the translation in the last column.
package com.threed.jpct;

public class Matrix {
	final float[] m = new float[16];

	public Matrix() {
		m[0] = m[5] = m[10] = m[15] = 1;
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(m[3], m[7], m[11]);
	}

	/** Right-handed rotation by a radians about axis 0 (x), 1 (y) or 2 (z). */
	static Matrix rotation(int axis, float a) {
		Matrix r = new Matrix();
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		int i = (axis + 1) % 3, j = (axis + 2) % 3;
		r.m[i * 4 + i] = c;
		r.m[i * 4 + j] = -s;
		r.m[j * 4 + i] = s;
		r.m[j * 4 + j] = c;
		return r;
	}

	/** this * b */
	Matrix mul(Matrix b) {
		Matrix r = new Matrix();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					sum += m[row * 4 + k] * b.m[k * 4 + col];
				}
				r.m[row * 4 + col] = sum;
			}
		}
		return r;
	}

	Matrix copy() {
		Matrix r = new Matrix();
		System.arraycopy(m, 0, r.m, 0, 16);
		return r;
	}

	/** The point p through the whole transform (w = 1 adds the translation, w = 0 leaves it out). */
	SimpleVector apply(SimpleVector p, float w) {
		return new SimpleVector(m[0] * p.x + m[1] * p.y + m[2] * p.z + m[3] * w,
				m[4] * p.x + m[5] * p.y + m[6] * p.z + m[7] * w,
				m[8] * p.x + m[9] * p.y + m[10] * p.z + m[11] * w);
	}

	SimpleVector column(int c) {
		return new SimpleVector(m[c], m[4 + c], m[8 + c]);
	}

	void setTranslation(SimpleVector t) {
		m[3] = t.x;
		m[7] = t.y;
		m[11] = t.z;
	}
}
