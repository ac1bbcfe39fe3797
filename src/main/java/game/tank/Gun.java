package game.tank;

import com.threed.jpct.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class Gun {
	/**
	 * Pool of MAX_BULLETS_FIRED cube bullets shared through getInstance. A bullet is free while
	 * its user object is null. fireGun claims a free bullet, attaches a BulletAttributes, places
	 * and aims it, and gives it a first push of gunLength. mainLoopCall advances each live bullet
	 * and frees it when its lifetime runs out. On a terrain hit, or a Droid hit that the target
	 * accepts, it places an explosion and frees the bullet. addToWorld must run before hits are
	 * resolved, because hit IDs are looked up in the stored World.
	 */
	public static String copyright = "Copyright Jane Doe 2011";
	public static int MAX_BULLETS_FIRED = 100;
	private static float BULLET_SIZE = 1f;
	private static Gun me = new Gun();
	public static String MY_NAME = "gun";
	
	private World world;
	Object3D[] bullets = new Object3D[MAX_BULLETS_FIRED];
	
	public static enum FIRED_BY {
		PLAYER, ENEMY
	};

	public Gun() {
		for (int i =0; i < bullets.length;i++) {
			Object3D o = Primitives.getCube(BULLET_SIZE);
			o.setVisibility(false);
			o.enableCollisionListeners();
			o.setTexture("gun");
			o.setName(MY_NAME);
			o.build();
			bullets[i] = o;
		}
	}
	
	public static Gun getInstance() {
		return me;
	}
		
	public void resetAll() {
		for (Object3D o : bullets) {
			switchOffBullet(o);
		}
	}
	
	public void addToWorld(World world) {
		this.world = world;
		world.addObjects(this.bullets);
	}

	/**
	 * Takes the first free slot; when all slots are in flight it returns null, and fireGun then
	 * returns -1.
	 */
	private Object3D fireIt(SimpleVector from, FIRED_BY by, float gunLevel) {
		Object3D fire = null;
		for (Object3D o : bullets) {
			if (o.getUserObject() == null) {
				fire = o;
				break;
			}
		}
		
		if (fire != null) {
			fire.setRotationPivot(new SimpleVector(0, 0, 0));
			fire.setEnvmapped(true);
			BulletAttributes ba = new BulletAttributes(from, by,fire, gunLevel);
			fire.setUserObject(ba);
			fire.setVisibility(true);
			SimpleVector ss = fire.getOrigin();
			fire.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS
					+ Object3D.COLLISION_CHECK_SELF);
			fire.setCollisionOptimization(true);
			Logger.log("Firing object " + fire.getID() + " " + fire.getName() + " zx=" + ss.x
					+ " y=" + ss.y + " z=" + ss.z);
		}		
		return fire;
		
	}
	
	public int fireGun(Object3D from, SimpleVector startPos, float gunLevel, int gunLength, FIRED_BY by) {
		// Changes the caller's vector in place. Lowering y raises the start by 4, since +y points
		// down, as in the downward ray that putOnGround uses.
		startPos.y -= 4;
		Object3D fire = fireIt(startPos, by, gunLevel);
		int id = -1;
		if (fire != null) {
			positionLaser(fire, startPos); 
			// Copies the rotation of the firing object, so the bullet travels the way the shooter
			// faces.
			fire.align(from);
			BulletAttributes ba = (BulletAttributes)fire.getUserObject();
			// The first step of gunLength carries the bullet clear of the barrel. Its hit result
			// is discarded.
			ba.moveAlongZ(fire, gunLength);
			id = fire.getID();
			Logger.log("firing gun " + fire.getID() + " visible="
					+ fire.getVisibility() + " gunLevel=" + gunLevel + " " + fire.getUserObject());
		}
		return id;
	}

	public int fireGun(float rotation, SimpleVector startPos, float gunLevel, int gunLength, FIRED_BY by) {
		startPos.y -= 4;
		Object3D fire = fireIt(startPos, by, gunLevel);
		int id = -1;
		if (fire != null) {
			positionLaser(fire, startPos); 
			// Pooled bullets keep their last rotation, so it is cleared before the turn.
			fire.setRotationMatrix(new Matrix());
			fire.rotateY((float)Math.toRadians(rotation));
			BulletAttributes ba = (BulletAttributes)fire.getUserObject();
			ba.moveAlongZ(fire, gunLength);
			id = fire.getID();
			Logger.log("firing gun " + fire.getID() + " visible="
					+ fire.getVisibility() + " gunLevel=" + gunLevel + " " + fire.getUserObject());
		}
		return id;
	}
	
	private void positionLaser(Object3D fire, SimpleVector playerPos) {
		fire.setTranslationMatrix(new Matrix());
		fire.setOrigin(playerPos);
	}

	public void mainLoopCall(SimpleVector playPos) {
		for (Object3D o : bullets) {
			BulletAttributes la = (BulletAttributes) o.getUserObject();

			boolean stillAlive = false;
			if (la != null) {
				// timetoLive starts at 50 and is decremented before the test, so a bullet gets 49
				// updates.
				stillAlive = la.timeToLive();

				if (!stillAlive) {
					switchOffBullet(o);
				}
			}

			if (la != null && o.getVisibility() && stillAlive) {
				int objId = la.moveAlongZ(o);
				// NO_OBJECT means nothing was hit.
				if (Object3D.NO_OBJECT != objId) {
					Object3D hitThis = world.getObject(objId);
					Logger.log("objId hit [" + hitThis.getName()+"]");
					String name = hitThis.getName();
					// Terrain always stops the bullet. A Droid stops it only if iHaveBeenHit
					// returns true, so enemy shots pass through enemies; any other object leaves
					// the bullet flying.
					if (name != null && name.compareTo(Terrain.name) == 0) {
						hitSomethingAndWantAnExplosion(o);
					} else
						if ( hitThis instanceof Droid)  {
							ICanBeHit i = ((Droid)hitThis).it;
							boolean doit = false;
							if (i != null)
							{
								doit = i.iHaveBeenHit(la.firedBy);
							}
							if (doit) {
								hitSomethingAndWantAnExplosion(o);
							}
						}
				}
			}
		}
	}

	private void hitSomethingAndWantAnExplosion(Object3D o) {
		GunExplosion.placeHere(o.getWorldTransformation().getTranslation());
		switchOffBullet(o);
	}

	public void switchOffBullet(Object3D o) {
		Logger.log("laser " + o.getID() + " switching off");
		o.setVisibility(false);
		o.setUserObject(null);
	}
	
	public void mainLoopCall() {
		// This overload always throws; the per-frame update must call the one that takes the
		// player position.
		throw new RuntimeException("No no no");
	}

	/**
	 * For fake bullet movement
	 */
	class BulletAttributes {
		/**
		 * gunLevel is treated as an elevation in degrees: cos scales the forward step and sin the
		 * upward step, and sin is kept non-zero. dodgy_dec shrinks by DODGY_DEC*speed on each
		 * move, so the lift fades and then turns into a drop. At speed 4 it loses 0.06 per move,
		 * so it is about -0.03 after 17 moves.
		 */
		int timetoLive = 50;
		float NORMAL_SPEED = 4;
		float DODGY_PROJECTILE_DECRMENT_START = 0.99f;
		float dodgy_dec = DODGY_PROJECTILE_DECRMENT_START;
		float DODGY_DEC = 0.015f;

		float gunLevel, cos, sin;
		FIRED_BY firedBy;

		public BulletAttributes(SimpleVector from, FIRED_BY by, Object3D fire, float gunLevel) {
			this.gunLevel = gunLevel;

			cos = (float) Math.cos(Math.toRadians(gunLevel));
			sin = (float) Math.sin(Math.toRadians(gunLevel));
			if (sin == 0)
				sin = 0.0001f;
			firedBy = by;
		}

		public boolean timeToLive() {
			timetoLive--;
			return timetoLive > 0;
		}

		public int moveAlongZ(Object3D fire) {
			return moveAlongZ(fire, NORMAL_SPEED);
		}

		public int moveAlongZ(Object3D fire, float speed) {
			int r2 = Object3D.NO_OBJECT;
			int r = Object3D.NO_OBJECT;

			float xx = speed * cos;
			float yy = sin * speed * dodgy_dec;

			SimpleVector a = fire.getZAxis();
			// Moves the bullet along its negative Z axis (forward), then along its negative Y axis
			// (up).
			a.scalarMul(-1f * xx);
			fire.translate(a);

			a = fire.getYAxis();
			a.scalarMul(-1f * yy);
			
			// Only player bullets ray-test against geometry; bullets from both sides still get the
			// radius test.
			if (firedBy == FIRED_BY.PLAYER)
			{	
				r2 = fire.checkForCollision(a, speed);
			}

			fire.translate(a);
			dodgy_dec -= DODGY_DEC * speed;	

			int r1 = checkAllObjectsforHit(fire);
			if (r1 != Object3D.NO_OBJECT) {
				r = r1;
			}
			
			// A geometry hit overrides a radius hit when both occur.
			if (r2 != Object3D.NO_OBJECT) {
				r = r2;
			}			

			return r;
		}
		
		// Returns the ID of the first hittable object whose radius contains the bullet, or NO_OBJECT
		private int checkAllObjectsforHit(Object3D fire) {
			SimpleVector me= fire.getTransformedCenter();
			int ret = Object3D.NO_OBJECT;
			for (Droid o : TerrainMap.getInstance().getAllObjectsOnTheMap())
			{
				String name = o.getName();
				
				SimpleVector check = o.getTransformedCenter();
				float distance = check.distance(me); 
						
				if (o instanceof ICanBeHit ) {
					ICanBeHit i = (ICanBeHit)o;
					if (distance < i.getRadius()) {
						ret = o.getID();
						Logger.log("Hit object "+name);
						break;
					}
				}
			}
		return ret;
		}

		// Moves in unit steps, checking for collisions after each step
		public int SLOWmoveAlongZ(Object3D fire, float speed) {
			int r = Object3D.NO_OBJECT;
			// Runs ceil(speed) unit steps, for example 5 for a speed of 4.5, and stops after the
			// first step that reports a collision.
			for (int i = 0; i < speed && r == Object3D.NO_OBJECT; i++) {
				float xx = 1 * cos;
				float yy = sin * 1 * dodgy_dec;

				SimpleVector a = fire.getZAxis();
				a.scalarMul(-1f * xx);
				int r1 = fire.checkForCollision(a, 3f);
				fire.translate(a);

				a = fire.getYAxis();
				a.scalarMul(-1f * yy);
				int r2 = fire.checkForCollision(a, 2f);
				fire.translate(a);

				dodgy_dec -= DODGY_DEC;

				if (r1 != Object3D.NO_OBJECT) {
					r = r1;
					break;
				}

				if (r2 != Object3D.NO_OBJECT) {
					r = r2;
					break;
				}
			}
			return r;
		}

	}
	

}
