package game.tank;

import com.threed.jpct.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

/**
 * A stationary target that fires spreads of enemy rounds at a nearby player and, once hit by a
 * non-enemy round, fades through colours for TIME_TO_DIE ticks before being marked dead.
 */
public class BasicBuilding extends Droid implements ICanBeHit {

	// how long to die for
	private static final int TIME_TO_DIE = 150;

	private static final long serialVersionUID = 1L;

	// the building shape
	static Object3D building = Primitives.getCube(8);

	// time of last round fired
	private long lastRound;

	private boolean iAmDead;
	private int iAmDying;
	int transparency;

	// work out a bounding radius
	float radius = 7;

	@Override
	public float getRadius() {
		return radius;
	}

	// ctor
	public BasicBuilding() {
		super(building);

		// cube has lighting
		setSpecularLighting(true);

		// predicateably mapped
		super.calcTextureWrapSpherical();

		// name for posterity
		setName("building");

		// things will bumb off me (check others and self)
		setCollisionMode(3);
		setVisibility(true);
		enableCollisionListeners();
		setCollisionOptimization(true);
		it = this;
		reset();
	}

	public void reset() {
		// put it at the origin
		setTranslationMatrix(new Matrix());
		// facing forwards
		setRotationMatrix(new Matrix());

		// do not allow transparency outside 0 to NOT_TRANSPARENT
		transparency = NOT_TRANSPARENT;
		// Dying steps this value down, so it is restored here for a reused building.
		setTransparency(transparency);

		iAmDead = false;
		iAmDying = 0;

		// do not remove this, because we set this one to dying when it is
		// are hit, so it does NOT set the texture of itself to 0
		setTexture("building");
		return;
	}

	/**
	 * position the building somewhere
	 * 
	 * @param where
	 */
	public void positionObject(SimpleVector where) {
		// translate to where we wanttos be
		this.translate(where);
		// make sure it aint all messed up
		this.putOnGround(Terrain.getInstance(), radius);
	}

	/**
	 * a bullet has hit us
	 * 
	 * @param firedBy
	 *            who fired the bullet
	 * @return true if the hit counts
	 */
	@Override
	public boolean iHaveBeenHit(Gun.FIRED_BY firedBy) {
		boolean hit = false;

		// Enemy rounds, including this building's own, never count as hits.
		if (firedBy != Gun.FIRED_BY.ENEMY) {

			// Only the first hit, while neither dying nor dead, starts the countdown and reports to
			// the session; later hits still return true.
			if (iAmDying == 0 && !iAmDead) {
				iAmDying = TIME_TO_DIE;
				GameSession.getInstance().hitBuilding();
			}
			hit = true;

		}

		return hit;
	}

	/**
	 * do the building logic
	 * 
	 * @param bt
	 * @param playPos
	 */
	public static void doBuildingLogic(BasicBuilding bt, SimpleVector playPos) {
		// The countdown advances before the dying check below, so a dying building still fades
		// every tick but never fires.
		bt.doDeathCheckAndLogic();

		if ((bt.iAmDying != 0) || bt.iAmDead) {
			return;
		}

		// fire only when the player is close and not more often than every 10 secs
		SimpleVector myPos = bt.getTransformedCenter();
		float x = Math.abs(playPos.x - myPos.x);
		float z = Math.abs(playPos.z - myPos.z);
		long t = System.currentTimeMillis();

		// lastRound starts at 0, so the first time the player comes within 100 units on both x and
		// z the building fires at once.
		if ((x < 100) && (z < 100) && ((t - bt.lastRound) > 10000)) {

			bt.lastRound = t;
			bt.fireGunAroundBuilding(x, z);
		}

	}

	/**
	 * fire a spread of rounds around the building
	 * 
	 * @param x
	 * @param z
	 */
	private void fireGunAroundBuilding(float x, float z) {
		double ran = Math.random() * 100;

		Logger.log("Firing gun at time " + lastRound);

		float r = 0;
		// only fire 10 rounds max to give user a chance
		for (int maxFire = 10; r < 360 && maxFire > 0; maxFire--, r += ran) {
			// Elevation comes from the x to z distance ratio, e.g. x 50 and z 25 give 20.
			float gunLevel = (x / z) * 10;
			SimpleVector sv = getWorldTransformation().getTranslation();
			Gun.getInstance().fireGun(r, sv, gunLevel, 14, Gun.FIRED_BY.ENEMY);

		}

	}

	/**
	 * push my step into the death count down
	 */
	@Override
	public void doDeathCheckAndLogic() {
		// if we are about to die
		if ((iAmDying != 0) && !iAmDead) {
			// reduce the time
			iAmDying--;
			if (iAmDying <= 0) {
				iAmDead = true;
			}

			// Colours change every 9 ticks; from 150 the orange steps fall at 144, 135 … 0, each
			// dropping transparency by 100.
			int m = iAmDying % 9;
			// just play with material
			switch (m) {
			case 0:
				setTransparency(transparency);
				setTexture("orange");
				transparency -= 100;
				break;
			case 3:
				setTransparency(NOT_TRANSPARENT / 2);
				setTexture("red");
				break;
			case 6:
				setTransparency(NOT_TRANSPARENT);
				setTexture("yellow");
				break;
			default:
			}
		}
	}
}
