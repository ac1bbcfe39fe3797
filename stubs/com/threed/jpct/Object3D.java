// Stand-in for jPCT's Object3D (the real engine is not served by any registry): a mesh with its
// transform and the hit tests that the game needs. It draws nothing; the renderer hints do nothing.
// A mesh point p is, in the parent's space, R * (p - pivot) + pivot + translation + origin.
package com.threed.jpct;

public class Object3D {
	public static final int COLLISION_CHECK_NONE = 0;
	public static final int COLLISION_CHECK_OTHERS = 1;
	public static final int COLLISION_CHECK_SELF = 2;

	/** "No hit" of calcMinDistance, "no object" of checkForCollision. */
	public static final float COLLISION_NONE = 1E12f;
	public static final int NO_OBJECT = -100;

	private static int nextId = 0;

	private Mesh mesh;
	private Matrix rotation = new Matrix();
	private SimpleVector translation = new SimpleVector();
	private SimpleVector origin = new SimpleVector();
	private SimpleVector pivot = new SimpleVector();
	private Object3D parent;
	World world;
	private final int id = nextId++;
	private String name = "object" + id;
	private String texture;
	private int collisionMode = COLLISION_CHECK_NONE;
	private boolean visible = true;
	private Object userObject;
	private int transparency;

	Object3D(Mesh mesh) {
		this.mesh = mesh;
	}

	/** A copy with a mesh of its own, and the other's transform, texture, collision mode and visibility. */
	public Object3D(Object3D other) {
		mesh = other.mesh.copy();
		rotation = other.rotation.copy();
		translation = new SimpleVector(other.translation);
		origin = new SimpleVector(other.origin);
		pivot = new SimpleVector(other.pivot);
		texture = other.texture;
		collisionMode = other.collisionMode;
		visible = other.visible;
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void rotateX(float a) {
		rotation = Matrix.rotation(0, a).mul(rotation);
	}

	public void rotateY(float a) {
		rotation = Matrix.rotation(1, a).mul(rotation);
	}

	public void rotateZ(float a) {
		rotation = Matrix.rotation(2, a).mul(rotation);
	}

	/** Bakes the rotation into the vertices; the matrix stays as it is. */
	public void rotateMesh() {
		for (SimpleVector v : mesh.vertices) {
			v.sub(pivot);
			SimpleVector r = rotation.apply(v, 0);
			v.x = r.x + pivot.x;
			v.y = r.y + pivot.y;
			v.z = r.z + pivot.z;
		}
	}

	/** Bakes the translation into the vertices; the matrix stays as it is. */
	public void translateMesh() {
		for (SimpleVector v : mesh.vertices) {
			v.add(translation);
		}
	}

	public void setTranslationMatrix(Matrix m) {
		translation = m.getTranslation();
	}

	public void setRotationMatrix(Matrix m) {
		rotation = m.copy();
		rotation.setTranslation(new SimpleVector());
	}

	public void setRotationPivot(SimpleVector p) {
		pivot = new SimpleVector(p);
	}

	public void setOrigin(SimpleVector o) {
		origin = new SimpleVector(o);
	}

	public SimpleVector getOrigin() {
		return new SimpleVector(origin);
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation);
	}

	/** Takes the other's rotation. */
	public void align(Object3D other) {
		rotation = other.rotation.copy();
	}

	public void addChild(Object3D child) {
		child.parent = this;
	}

	/** Nothing to prepare: there is no renderer. */
	public void build() {
	}

	/** The middle of the mesh's bounding box, in object space. */
	public SimpleVector getCenter() {
		SimpleVector min = new SimpleVector(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
		SimpleVector max = new SimpleVector(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		for (SimpleVector v : mesh.vertices) {
			min.x = Math.min(min.x, v.x);
			min.y = Math.min(min.y, v.y);
			min.z = Math.min(min.z, v.z);
			max.x = Math.max(max.x, v.x);
			max.y = Math.max(max.y, v.y);
			max.z = Math.max(max.z, v.z);
		}
		return new SimpleVector((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
	}

	public SimpleVector getTransformedCenter() {
		return getWorldTransformation().apply(getCenter(), 1);
	}

	/** This object's transform, then its parent's. */
	public Matrix getWorldTransformation() {
		Matrix local = rotation.copy();
		SimpleVector t = rotation.apply(pivot, 0);
		t.scalarMul(-1);
		t.add(pivot);
		t.add(translation);
		t.add(origin);
		local.setTranslation(t);
		return parent == null ? local : parent.getWorldTransformation().mul(local);
	}

	public SimpleVector getXAxis() {
		return getWorldTransformation().column(0).normalized();
	}

	public SimpleVector getYAxis() {
		return getWorldTransformation().column(1).normalized();
	}

	public SimpleVector getZAxis() {
		return getWorldTransformation().column(2).normalized();
	}

	public float calcMinDistance(SimpleVector org, SimpleVector dir) {
		return calcMinDistance(org, dir, Float.MAX_VALUE);
	}

	/**
	 * Distance from org along dir to the nearest triangle of this object in world space (either
	 * face), or 1E12f when there is none within ignoreIfLarger.
	 */
	public float calcMinDistance(SimpleVector org, SimpleVector dir, float ignoreIfLarger) {
		SimpleVector d = dir.normalized();
		Matrix w = getWorldTransformation();
		SimpleVector[] v = new SimpleVector[mesh.vertices.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = w.apply(mesh.vertices[i], 1);
		}
		float best = COLLISION_NONE;
		int[] t = mesh.triangles;
		for (int i = 0; i < t.length; i += 3) {
			float hit = rayTriangle(org, d, v[t[i]], v[t[i + 1]], v[t[i + 2]]);
			if (hit >= 0 && hit <= ignoreIfLarger && hit < best) {
				best = hit;
			}
		}
		return best;
	}

	/** Distance along the unit ray to the triangle, or -1 when the ray misses it. */
	private static float rayTriangle(SimpleVector o, SimpleVector d, SimpleVector a, SimpleVector b, SimpleVector c) {
		float e1x = b.x - a.x, e1y = b.y - a.y, e1z = b.z - a.z;
		float e2x = c.x - a.x, e2y = c.y - a.y, e2z = c.z - a.z;
		float px = d.y * e2z - d.z * e2y, py = d.z * e2x - d.x * e2z, pz = d.x * e2y - d.y * e2x;
		float det = e1x * px + e1y * py + e1z * pz;
		if (Math.abs(det) < 1e-9f) {
			return -1;
		}
		float sx = o.x - a.x, sy = o.y - a.y, sz = o.z - a.z;
		float u = (sx * px + sy * py + sz * pz) / det;
		if (u < 0 || u > 1) {
			return -1;
		}
		float qx = sy * e1z - sz * e1y, qy = sz * e1x - sx * e1z, qz = sx * e1y - sy * e1x;
		float v = (d.x * qx + d.y * qy + d.z * qz) / det;
		if (v < 0 || u + v > 1) {
			return -1;
		}
		return (e2x * qx + e2y * qy + e2z * qz) / det;
	}

	/**
	 * A ray from the transformed centre along dir, step long, against every other visible object
	 * of this world that others collide with: the ID of the nearest one hit, else -100.
	 */
	public int checkForCollision(SimpleVector dir, float step) {
		int found = NO_OBJECT;
		if (world == null || SimpleVector.length(dir.x, dir.y, dir.z) == 0) {
			return found;
		}
		SimpleVector from = getTransformedCenter();
		float best = COLLISION_NONE;
		for (Object3D o : world.objects()) {
			if (o != this && o.visible && (o.collisionMode & COLLISION_CHECK_OTHERS) != 0) {
				float d = o.calcMinDistance(from, dir, step);
				if (d < best) {
					best = d;
					found = o.id;
				}
			}
		}
		return found;
	}

	public void setCollisionMode(int mode) {
		collisionMode = mode;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setTexture(String name) {
		texture = name;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getID() {
		return id;
	}

	public void setUserObject(Object o) {
		userObject = o;
	}

	public Object getUserObject() {
		return userObject;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public void enableCollisionListeners() {
	}

	public void setCollisionOptimization(boolean optimize) {
	}

	public void setEnvmapped(boolean envmapped) {
	}

	public void setSpecularLighting(boolean specular) {
	}

	public void calcTextureWrapSpherical() {
	}

	public void enableLazyTransformations() {
	}
}
