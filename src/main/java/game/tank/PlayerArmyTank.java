/*
 * Singleton player tank. Each move step runs the base movement, places the camera relative to the
 * tank, then checks for death, and a dead tank is reset and dropped back over the terrain centre.
 * Firing is throttled to one shot per 500 ms. Hits count only from shots not fired by the player,
 * and a hit starts the dying countdown once.
 */
package game.tank;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class PlayerArmyTank extends BasicTank implements ICanBeHit {

	private static final long serialVersionUID = 1L;
	public static int CAMERA_AWAY = 170;
	static PlayerArmyTank me = new PlayerArmyTank();
	private static SoundEngine sound = null;
	/**
	 * Millis of the last accepted shot; starting at 0 means the first call always passes the 500
	 * ms check.
	 */
	private long timeSinceFiredGun = 0;

	public PlayerArmyTank() {
		super();
		setName("playertank");
		it = this;
	}

	public static void setSound(SoundEngine ms) {
		sound = ms;
	}

	public static PlayerArmyTank getInstance() {
		return me;
	}

	public float getRadius() {
		return radius;
	}
	public void reset() {
		super.reset();
		positionObject();
	}

	public void doDeathCheckAndLogic() {
		super.doDeathCheckAndLogic();
		if (iAmDead) {
			reset();
		}
	}

	/**
	 * called initially and when I die
	 */
	public void positionObject() {
		SimpleVector where = Terrain.getInstance().getCenter();
		float x = where.x;
		float z = where.z;
		// Subtracting from y puts the start point 900 units above the terrain centre, because
		// jPCT's y axis points down.
		float y = where.y - 900;
		SimpleVector here = new SimpleVector(x, y, z);
		positionObject(here);
		positionCamera();
	}

	/**
	 * keeps the camera behind the tank
	 */
	public void positionCamera() {
		//the camera point
		Camera camera = Tank.getWorld().getCamera();
		SimpleVector carCenter = super.getTransformedCenter();
		SimpleVector camPos = new SimpleVector(carCenter);
		SimpleVector zOffset = getZAxis();
		// With CAMERA_AWAY 170, this is -127.5 on y, which lifts the camera because y points down.
		SimpleVector yOffset = new SimpleVector(0, -CAMERA_AWAY*0.75d, 0);
		zOffset.scalarMul(-CAMERA_AWAY);
		// zOffset holds -170 times the z axis, so subtracting it moves camPos 170 units along the
		// tank's z axis.
		camPos.sub(zOffset);
		camPos.add(yOffset);
		camera.setPosition(camPos);
		//the point where the camera looks at
		camera.lookAt(getTransformedCenter());
	}

	public void doMove() {
		super.doMove();		
		positionCamera();
		// Runs after the camera update, so a reset on death moves both the tank and the camera in
		// the same frame.
		doDeathCheckAndLogic();
	}

	/** You fired the gun */
	public void fireGun() {
		long now = System.currentTimeMillis();
		// If the last shot was at 1000 ms, a call at 1200 gives 200, so it is ignored; a call at
		// 1600 fires.
		if ((now-timeSinceFiredGun)>500) {
			timeSinceFiredGun = now;
			SimpleVector translation = getWorldTransformation().getTranslation();
			// The 0.9f multiplier scales with gunLevel, so the value grows with each gun upgrade.
			Gun.getInstance().fireGun(this, translation, 0.9f*gunLevel, 14, Gun.FIRED_BY.PLAYER);
			if (sound != null) sound.explode();
		}
	}

	public boolean iHaveBeenHit(Gun.FIRED_BY firedBy) {
		boolean isHit = false;
		if (firedBy != Gun.FIRED_BY.PLAYER) {
			isHit = true;
			// Only a tank that is not already dying (0) reports playerHit, so repeat hits during
			// the countdown cost no extra life but still return true.
			if (iAmDying == 0) {
				GameSession.getInstance().playerHit();
				iAmDying  = TIME_TO_DIE;
			}
		}
		return isHit;
	}

	public void pushOutOfWay(SimpleVector collisionAxis) {
		// Only the z component of the collision axis is used, as the distance to move.
		float speed = collisionAxis.z;
		moveForward(speed, true);
		//snap the player to the floor
		putOnGround(Terrain.getInstance(), radius);
	}

}
