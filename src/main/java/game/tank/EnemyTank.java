/*
 * An enemy tank that hunts the player. Each frame doTankLogic runs the death check, and only while
 * the tank is alive and not dying does it react to the player. When the player is within 100 units
 * on both x and z, the tank turns one degree toward the player, drives forward and settles on the
 * ground. It then fires through the shared Gun, at most once every MAX_FIRING_LASER_EVERY_MSEC.
 * iHaveBeenHit ignores enemy shots and starts the dying countdown.
 */
package game.tank;

import com.threed.jpct.Logger;
import com.threed.jpct.SimpleVector;

public class EnemyTank extends BasicTank implements ICanBeHit {
	private static final long serialVersionUID = 1L;
	public static String name = "enemytank";
	public static float MAX_FIRING_LASER_EVERY_MSEC = 5000.0f;

	public float angleOfRotation;
	public long firedGun;
	public int tankSpeed = 1;

	public EnemyTank() {
		super();
		setName(name);
		forwardSpeed = 10.0F;
		it = this;
	}


	@Override
	public float getRadius() {
		return radius;
	}

	@Override
	public void reset() {
		super.reset();
		tankTop.setTexture("gun");
		angleOfRotation = 0;
	}

	@Override
	public void fireGun() {

	}

	public static void doTankLogic(EnemyTank et, SimpleVector playPos) {
		if (et.getVisibility()) {
			et.doDeathCheckAndLogic();
			if (et.iAmDead == false && et.iAmDying == 0) {
				
				SimpleVector myPosition = et.getWorldTransformation().getTranslation();
				float x = Math.abs(myPosition.x-playPos.x);
				float z = Math.abs(myPosition.z-playPos.z);
				
				
				if (x < 100 && z < 100) {
					
					float dx = 	myPosition.x- playPos.x;
					float dz = 	myPosition.z - playPos.z;
					  
					// The heading is taken from the offset between tank and player and rounded to
					// whole degrees, so that it can be compared with angleOfRotation.
					float angleBetween = Math.round(Math.toDegrees(Math.atan2(dx,dz)));
				
					// Turns at most one degree per call, the short way round, and keeps
					// angleOfRotation in step with the real rotation.
					float turn = angleBetween - et.angleOfRotation;
					// Wraps the difference into -180..180 so the tank turns the short way. For
					// example, a target of 170 with a rotation of -170 gives 340, then 340 - 360 =
					// -20, so the tank turns down by one degree.
					turn -= 360 * Math.round(turn / 360);
					if (turn > 0) {
						et.angleOfRotation +=1;
						et.rotateY((float) Math.toRadians(1.0));
					} else if (turn < 0){
						et.angleOfRotation -= 1;
						et.rotateY((float) Math.toRadians(-1.0));
					}										

					// slow and deliberate progress!
					et.moveForward();
					et.putOnGround();
					long n = System.currentTimeMillis();
					// Fires when more than 5000 ms have passed since firedGun; firedGun starts at
					// 0, so the first shot comes at once.
					if ((et.firedGun - n) < (-MAX_FIRING_LASER_EVERY_MSEC)) {
						// The elevation is the mean axis distance divided by 16. For example,
						// dx=64 and dz=32 give 48/16 = 3.
						float gunLevel = (Math.abs(dx) + Math.abs(dz))/2/16;
						Logger.log("Gun level for enemy is "+gunLevel);
						
						et.gunLevel = (int)gunLevel;
						
						SimpleVector sv = et.getWorldTransformation().getTranslation();
						Gun.getInstance().fireGun(et, sv, et.gunLevel, 14, Gun.FIRED_BY.ENEMY);
						et.firedGun = n;
					}
				}
			}
		}
	}

	@Override
	public boolean iHaveBeenHit(Gun.FIRED_BY firedBy) {
		// Only non-enemy shots count, and the score is added only on the first hit, while iAmDying
		// is 0 and the tank is not dead.
		boolean z = false;
		if (firedBy != Gun.FIRED_BY.ENEMY) {
			if (iAmDying == 0) {
				if (!iAmDead) GameSession.getInstance().hitTank();
				iAmDying = TIME_TO_DIE;
			}
			z=true;
		}
		return z;
	}

}
