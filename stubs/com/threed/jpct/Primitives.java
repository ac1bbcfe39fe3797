// Stand-in for jPCT's Primitives (the real engine is not served by any registry): simple meshes,
// each a new object centred on the origin.
package com.threed.jpct;

public class Primitives {

	/** quads x quads squares of side scale in the x-y plane, two triangles each. */
	public static Object3D getPlane(int quads, float scale) {
		int n = quads + 1;
		SimpleVector[] v = new SimpleVector[n * n];
		int[] t = new int[quads * quads * 6];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				v[i * n + j] = new SimpleVector((j - quads / 2f) * scale, (i - quads / 2f) * scale, 0);
			}
		}
		int k = 0;
		for (int i = 0; i < quads; i++) {
			for (int j = 0; j < quads; j++) {
				int a = i * n + j;
				k = quad(t, k, a, a + 1, a + n + 1, a + n);
			}
		}
		return new Object3D(new Mesh(v, t));
	}

	/** Half-sizes scale along x and z, scale * scaleHeight along y. */
	public static Object3D getBox(float scale, float scaleHeight) {
		float h = scale * scaleHeight;
		SimpleVector[] v = new SimpleVector[8];
		for (int i = 0; i < 8; i++) {
			v[i] = new SimpleVector((i & 1) == 0 ? -scale : scale, (i & 2) == 0 ? -h : h, (i & 4) == 0 ? -scale : scale);
		}
		int[] t = new int[36];
		int k = quad(t, 0, 0, 1, 3, 2);
		k = quad(t, k, 4, 5, 7, 6);
		k = quad(t, k, 0, 1, 5, 4);
		k = quad(t, k, 2, 3, 7, 6);
		k = quad(t, k, 0, 2, 6, 4);
		quad(t, k, 1, 3, 7, 5);
		return new Object3D(new Mesh(v, t));
	}

	public static Object3D getCube(float scale) {
		return getBox(scale, 1);
	}

	public static Object3D getSphere(int faces, float scale) {
		int rings = Math.max(faces, 2);
		float[] r = new float[rings + 1], y = new float[rings + 1];
		for (int i = 0; i <= rings; i++) {
			double a = Math.PI * i / rings;
			r[i] = (float) (scale * Math.sin(a));
			y[i] = (float) (-scale * Math.cos(a));
		}
		return lathe(faces, r, y);
	}

	/** Radius scale about the y axis, half-height scale * scaleHeight. */
	public static Object3D getCylinder(int faces, float scale, float scaleHeight) {
		float h = scale * scaleHeight;
		return lathe(faces, new float[] { 0, scale, scale, 0 }, new float[] { -h, -h, h, h });
	}

	/** Turns the profile (radius r[i] at height y[i]) about the y axis in max(sides, 3) steps. */
	static Object3D lathe(int sides, float[] r, float[] y) {
		int n = Math.max(sides, 3);
		SimpleVector[] v = new SimpleVector[r.length * n];
		int[] t = new int[(r.length - 1) * n * 6];
		int k = 0;
		for (int i = 0; i < r.length; i++) {
			for (int j = 0; j < n; j++) {
				double a = 2 * Math.PI * j / n;
				v[i * n + j] = new SimpleVector(r[i] * Math.cos(a), y[i], r[i] * Math.sin(a));
				if (i > 0) {
					k = quad(t, k, (i - 1) * n + j, (i - 1) * n + (j + 1) % n, i * n + (j + 1) % n, i * n + j);
				}
			}
		}
		return new Object3D(new Mesh(v, t));
	}

	private static int quad(int[] t, int k, int a, int b, int c, int d) {
		int[] q = { a, b, c, a, c, d };
		System.arraycopy(q, 0, t, k, 6);
		return k + 6;
	}
}
