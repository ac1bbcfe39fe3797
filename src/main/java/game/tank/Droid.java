package game.tank;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class Droid extends Object3D {
	private static final long serialVersionUID = 1L;
	public static float NO_HEIGHT = -99999.0f;
	public static int NOT_TRANSPARENT = -1;
	public ICanBeHit it = null;

	public Droid(Object3D other) {
		super(other);
	}

	protected float putOnGround(Object3D ground, float radius) {
		SimpleVector dropDown = new SimpleVector(0, 1, 0);
		SimpleVector myCentre = getTransformedCenter();
		float height = ground.calcMinDistance(myCentre, dropDown);

		// calcMinDistance returns COLLISION_NONE when the downward ray meets no polygon; the droid
		// is then left in place and NO_HEIGHT is returned.
		if (height != COLLISION_NONE) {
			// Positive Y points down here, so this moves the droid until its radius rests on the
			// ground.
			float drop = height - this.getCenter().y - radius;
			dropDown.scalarMul(drop);
			translate(dropDown);
		} else
			height = NO_HEIGHT;

		return height;
	}

	protected void moveUpALittle() {
		SimpleVector sv = new SimpleVector(0, -20, 0);
		translate(sv);
	}
}
