package game.tank;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/** Test placements where the ground is level (x = -25 pi, z near 0), so that shots fly level. */
class Spots {
	static final float X = (float) (-25 * Math.PI);

	/** Sets the tank down at (X, z), facing -z. */
	static void put(BasicTank t, float z) {
		t.setTranslationMatrix(new Matrix());
		t.setRotationMatrix(new Matrix());
		t.positionObject(new SimpleVector(X, -900, z));
	}

	static void put(BasicBuilding b, float z) {
		b.setTranslationMatrix(new Matrix());
		b.positionObject(new SimpleVector(X, -900, z));
	}

	static <T> T first(Class<T> c) {
		for (Droid d : TerrainMap.getInstance().getAllObjectsOnTheMap()) {
			if (c.isInstance(d)) {
				return c.cast(d);
			}
		}
		return null;
	}

	static float aboveGround(Object3D o) {
		return Terrain.getInstance().calcMinDistance(o.getTransformedCenter(), new SimpleVector(0, 1, 0));
	}

	static int visibleBullets(Gun.FIRED_BY by) {
		int n = 0;
		for (Object3D b : Gun.getInstance().bullets) {
			Object a = b.getUserObject();
			n += b.getVisibility() && a != null && ((Gun.BulletAttributes) a).firedBy == by ? 1 : 0;
		}
		return n;
	}

	static boolean explosionShown() {
		for (GunExplosion e : GunExplosion.all) {
			if (e.getVisibility()) {
				return true;
			}
		}
		return false;
	}
}
