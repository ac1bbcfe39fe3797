package game.tank;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * simple game basics
 */

public abstract class BasicTank extends Droid {

	private static final long serialVersionUID = 1L;

	/**
	 * maximum gun elevation
	 */
	public static int GUN_MAX = 75;

	/**
	 * no down allowed
	 */
	protected static final int GUN_MIN = 0;

	/**
	 * distance of the camera from the tank
	 */
	public static int CAMERA_AWAY = 200;

	protected static int TIME_TO_DIE = 30;

	// this is the simple tank object
	private static Object3D tank = Primitives.getBox(8, 0.25f);

	// yup, we can move this little bugger
	public float forwardSpeed = 20;

	private boolean forward;

	private boolean left;

	private boolean right;

	private boolean fire;

	public static int GUN_LENGTH = 15;

	private Object3D gun;

	// these r our ground detectors ;-)
	private Object3D rightFront;

	private Object3D rightRear;

	private Object3D leftFront;

	private Object3D leftRear;

	// for working out if he hit base
	protected float radius = 7;

	// when moving nead a bigger area
	// pat is fast, pat can hit a LOT
	private float moveRadius = 12;

	private boolean up;

	private boolean down;

	// no gun level by default
	protected int gunLevel = 0;

	// temp for the wheels
	private Object3D[] wheels;

	// the object that is our actual tank point
	protected Object3D tankTop;
	/**
	 * Every part added through addChild is kept here so getObjects can return the whole tank.
	 */
	private ArrayList<Object3D> all = new ArrayList<Object3D>();
	int transparency;
	int iAmDying = 0;
	boolean iAmDead = false;

	static {
		// set the texture
		tank.setTexture("camouflage");
	}

	/**
	 * ctor
	 */
	public BasicTank() {
		super(tank);

		// things will bumb off me (check others and self)
		setCollisionMode(3);
		this.setVisibility(true);

		enableCollisionListeners();
		setCollisionOptimization(true);

		// The 45 degree turn is baked into the mesh and the rotation matrix cleared, so later
		// turns start from identity with the box already turned.
		this.rotateY((float) Math.toRadians(45));
		this.rotateMesh();

		this.setRotationMatrix(new Matrix());

		// build all underlying gubbins
		super.build();
		setupWheels();
		setupBody();
		// reset sets textures on tankTop, gun and wheels, so it must come after they are created.
		reset();

	}

	/**
	 * position the tank somewhere
	 * 
	 * @param where
	 */
	public void positionObject(SimpleVector where) {
		// translate to where we want to be
		this.translate(where);

		// !!!!!!!!!!!!!!!!!!!!!!!
		//
		// Make sure we are ON the ground
		//
		// !!!!!!!!!!!!!!!!!!!!!!!
		this.putOnGround(Terrain.getInstance(), radius);
	}

	/**
	 * new ground root wheels
	 */
	private void setupWheels() {
		// 6 wheels
		wheels = new Object3D[6];

		for (int i = 0; i < wheels.length; i++) {
			wheels[i] = (Primitives.getSphere(5, 4));
			addChild(wheels[i]);

		}

		// stick em on all sides
		rightFront = wheels[0];
		rightRear = wheels[1];
		Object3D rightMiddle = wheels[2];
		leftFront = wheels[3];
		Object3D leftMiddle = wheels[4];
		leftRear = wheels[5];

		// get em away from middle ...not too for or too close
		rightFront.translate(new SimpleVector(-9, 4, 9));
		rightRear.translate(new SimpleVector(-9, 4, -9));
		rightMiddle.translate(new SimpleVector(-9, 4, 0));
		leftFront.translate(new SimpleVector(9, 4, 9));
		leftMiddle.translate(new SimpleVector(9, 4, 0));
		leftRear.translate(new SimpleVector(9, 4, -9));

		// just setting the mesh and taking away from box
		for (Object3D w : wheels) {
			// The offset goes into the mesh and the matrix is cleared, so each wheel's translation
			// holds only its ground-following moves.
			w.translateMesh();
			w.setTranslationMatrix(new Matrix());
			w.build();
		}
	}

	/**
	 * setup that top bit
	 */
	private void setupBody() {
		// top of the tank
		tankTop = Primitives.getBox(5, 0.25f);
		addChild(tankTop);

		// knock that sucker inside
		tankTop.translate(new SimpleVector(0, -5, 0));
		// Same bake-and-clear as the wheels, so the top's matrices start empty.
		tankTop.translateMesh();
		tankTop.setTranslationMatrix(new Matrix());

		// make it be like normal tank too
		tankTop.rotateY((float) Math.toRadians(45));
		tankTop.rotateMesh();
		tankTop.setRotationMatrix(new Matrix());
		tankTop.build();

		// now weld on a gun
		gun = Primitives.getCylinder(2, 10, 0.08f);
		addChild(gun);
		gun.setEnvmapped(true);

		// knock that sucker inside, up, over and away
		gun.translate(new SimpleVector(4, -5, 0));
		gun.translateMesh();
		gun.setTranslationMatrix(new Matrix());
		gun.rotateY((float) Math.toRadians(90));
		gun.rotateMesh();
		gun.setRotationMatrix(new Matrix());
		gun.build();
	}

	/**
	 * reset 4 new game
	 */
	public void reset() {
		// put it at the origin
		setTranslationMatrix(new Matrix());
		// facing forwards
		setRotationMatrix(new Matrix());
		// and level, so the next tilt on the ground starts from none
		xRot = zRot = 0;

		iAmDead = false;
		iAmDying = 0;

		// do not allow (invalid ) transparency
		transparency = NOT_TRANSPARENT;
		setTransparency(transparency);

		setTexture("camouflage");
		tankTop.setTexture("wheel");
		tankTop.setTransparency(transparency);
		this.gun.setTexture("green");
		this.gun.setTransparency(transparency);
		for (int i = 0; i < wheels.length; i++) {
			this.wheels[i].setTexture("wheel");
			this.wheels[i].setTransparency(transparency);
		}

	}

	/**
	 * store the keys the user has pressed
	 * 
	 * @param fire
	 *            fire the gun
	 * @param left
	 *            turn left
	 * @param right
	 *            turn right
	 * @param forward
	 *            move forward
	 * @param up
	 *            raise the gun
	 * @param down
	 *            lower the gun
	 */
	public void moveTank(boolean fire, boolean left, boolean right,
			boolean forward, boolean up, boolean down) {
		// collect the user's desires and store them 4 later when we update
		this.fire = fire;
		this.left = left;
		this.right = right;
		this.forward = forward;
		this.up = up;
		this.down = down;
	}

	/**
	 * apply the stored key presses
	 */
	public void doMove() {
		// The early return also skips clearing the stored keys, so they stay until the next
		// moveTank call.
		if (iAmDead || (iAmDying != 0)) {
			return;
			// dead tanks cant move
		}

		// rotate it
		float rotate = 100 / Tank.avgFps;

		// already THE SAME its just different directions
		if (left) {
			rotateY((float) Math.toRadians(-rotate));
		}
		if (right) {
			rotateY((float) Math.toRadians(rotate));
		}

		if (forward) {
			// forwardSpeed is units per second, e.g. 20 at 10 fps moves 2 units this frame.
			float speed = forwardSpeed / Tank.avgFps;
			moveForward(speed);
			// once weve moved, make sure still where we shouldbe
			this.putOnGround();
		}
		moveGun();
		if (fire) {
			fireGun();
		}

		// reset for next go
		right = left = forward = up = down = fire = false;
	}

	/**
	 * Make sure we are ON the ground
	 */
	public void putOnGround() {
		float height = super.putOnGround(Terrain.getInstance(), radius);
		// did we hit the ground
		if (height != NO_HEIGHT) {
			// jig our wheels round
			jigAround(height, Terrain.getInstance());
		}
	}

	/**
	 * push yourself forward naturally
	 */
	public void moveForward() {
		this.moveForward(forwardSpeed / Tank.avgFps);
	}

	/**
	 * push yourself FORCABLYforward
	 */
	public void moveForward(float forwardSpeed, boolean force) {
		// The labelled loop runs once and is only a way to break out early; force moves even when
		// something other than the terrain is in the way.
		move: for (;;) {

			boolean doMove = true;

			SimpleVector sv = this.getZAxis();
			SimpleVector opp = this.getZAxis();

			// i know, i should know ......... MY DIRECTION
			sv.scalarMul(-forwardSpeed);
			opp.scalarMul(forwardSpeed);
			// find the id of the object I will collide with (NO_OBJECT = none)
			int objId = checkForCollision(sv, moveRadius);
			// did I hit anything
			if (objId != NO_OBJECT) {

				Object3D o = Tank.world.getObject(objId);

				// isnt ok just to hit the ground
				if (o.getName().compareTo(Terrain.name) != 0) {
					// do not move, could get hurt
					doMove = false;

				}

			}

			if (doMove || force) {
				// just do it
				doMoveIfDontDropOffWorld(sv, opp);

			}
			break move;
		}
		return;
	}

	/**
	 * push yourself forward naturally
	 */
	public void moveForward(float forwardSpeed) {
		move: for (;;) {

			boolean doMove = true;

			SimpleVector sv = this.getZAxis();
			SimpleVector opp = this.getZAxis();

			// i know, i should know ......... MY DIRECTION
			sv.scalarMul(-forwardSpeed);
			opp.scalarMul(forwardSpeed);
			// find the id of the object I will collide with (NO_OBJECT = none)
			int objId = checkForCollision(sv, moveRadius);
			// did I hit anything
			if (objId != NO_OBJECT) {

				Object3D o = Tank.world.getObject(objId);
				String name = o.getName();
				// isnt ok just to hit the ground
				if ((name != null) && (name.compareTo(Terrain.name) != 0)) {
					// do not move, could get hurt
					doMove = false;
					break move;

				}

			}

			if (doMove) {
				// just do it
				doMoveIfDontDropOffWorld(sv, opp);

			}
			break move;
		}
		return;
	}

	/**
	 * encapsulate the movemnt with a check , if we would fall off it aboards
	 * 
	 * @param sv
	 * @param opp
	 */
	private void doMoveIfDontDropOffWorld(SimpleVector sv, SimpleVector opp) {
		// just do it for now and reverse it if it breaks something
		// put it in the new position
		translate(sv);

		// work out current position
		SimpleVector nowAt = this.getTransformedCenter();

		// The terrain is centred on the origin, so any step outside half its size on x or z is
		// undone.
		if ((nowAt.x < (-(Terrain.TerrainX / 2)))
				|| (nowAt.x > (Terrain.TerrainX / 2))
				|| (nowAt.z < -(Terrain.TerrainZ / 2))
				|| (nowAt.z > (Terrain.TerrainZ / 2))) {
			translate(opp);
		}
	}

	/**
	 * move the gun
	 */
	private void moveGun() {

		if (up && (gunLevel < GUN_MAX)) {
			gun.rotateX((float) Math.toRadians(1));
			gunLevel++;
		}
		if (down && (gunLevel > GUN_MIN)) {
			gun.rotateX((float) Math.toRadians(-1));
			gunLevel--;

		}
	}

	public void setGunLevel(int level) {
		// Out-of-range levels are ignored; otherwise the gun turns by the difference, e.g. 10 to
		// 30 turns it 20 degrees.
		if (level <= GUN_MAX && level >= GUN_MIN) {
			int diff = level - gunLevel;
			gun.rotateX((float) Math.toRadians(diff));
			gunLevel = level;
		}

	}

	/**
	 * make tank jig uup and down with contours of ground
	 * 
	 * @param height
	 *            need this , but better to get from transform ??
	 * @param ground
	 */
	private void jigAround(float height, Object3D ground) {

		for (Object3D w : wheels) {
			putWheelOnGround(w, ground);
		}

		// okay only done so that we can
		// now work out the right way up for the tank
		SimpleVector dropDown = new SimpleVector(0, 1, 0);
		// Each corner wheel is probed straight down, looking no more than 80 units.
		float offGround = 80;
		float rightFrontHeight = ground.calcMinDistance(
				rightFront.getTransformedCenter(), dropDown, offGround);
		float rightRearHeight = ground.calcMinDistance(
				rightRear.getTransformedCenter(), dropDown, offGround);
		float leftFrontHeight = ground.calcMinDistance(
				leftFront.getTransformedCenter(), dropDown, offGround);
		float leftRearHeight = ground.calcMinDistance(
				leftRear.getTransformedCenter(), dropDown, offGround);

		// distance between the wheels
		double db = 26;
		// this is the maximum you can go
		double maxRange = 535;

		// use tan!!!!!!! don't be stoopid
		// tan is rise over run
		double angleFront = rightFrontHeight - leftFrontHeight;
		// Tilt is atan of height difference over db, e.g. a 5 unit difference gives about 10.9
		// degrees.
		angleFront = Math.atan(angleFront / db);

		double angleRear = rightRearHeight - leftRearHeight;
		angleRear = Math.atan(angleRear / db);

		// no we average up to get the total z angle
		float rot = (float) ((angleFront + angleRear) / 2);

		double toDeg = Math.toDegrees(rot);
		// atan keeps both angles inside plus or minus 90 degrees, so only a NaN result fails this
		// test.
		if ((toDeg > -maxRange) && (toDeg < maxRange)) {
			// The turn applied is the change from the last tilt, held in zRot, so tilt does not
			// build up frame after frame.
			rotateZ(rot - zRot);
			zRot = rot;

		}

		double angleLeft = leftFrontHeight - leftRearHeight;
		angleLeft = Math.atan(angleLeft / db);

		double angleRight = rightFrontHeight - rightRearHeight;
		angleRight = Math.atan(angleRight / db);

		// no we average up to get the total x angle
		rot = (float) ((angleLeft + angleRight) / 2);

		toDeg = Math.toDegrees(rot);
		if ((toDeg > -maxRange) && (toDeg < maxRange)) {
			rotateX(rot - xRot);
			xRot = rot;

		}

	}

	private float xRot, zRot;

	/**
	 * actually get a wheel on the ground
	 * 
	 * @param wheel
	 * @param ground
	 */
	private void putWheelOnGround(Object3D wheel, Object3D ground) {

		// The wheel is lifted 50, then dropped to 5 units above the ground found below it.
		float moveUp = 50;
		// move wheel up
		SimpleVector moveUpInAir = new SimpleVector(0, -moveUp, 0);
		wheel.translate(moveUpInAir);

		// come back down
		SimpleVector dropDown = new SimpleVector(0, 1, 0);
		// where is the centre of the wheel
		SimpleVector centre = wheel.getTransformedCenter();

		getTransformedCenter();

		// work out how much to drop the wheel by
		float height = ground.calcMinDistance(centre, dropDown, 100) - 5;
		// nothing to put wheel under, so just leave it in the air
		// and do nothing
		if (height == COLLISION_NONE) {
			height = moveUp;
		}

		dropDown.scalarMul(height);
		// make it so !
		wheel.translate(dropDown);

	}

	/**
	 * move the wheel back down by a fixed amount
	 */
	private void resetWheel(SimpleVector vehicle, Object3D wheel) {
		SimpleVector sv = new SimpleVector(0, 50, 0);
		wheel.translate(sv);
	}

	// how far the tank is off the ground, null if no ground below
	public SimpleVector heightOffGround() {
		SimpleVector dropDown = new SimpleVector(0, 1, 0);
		SimpleVector myCentre = this.getTransformedCenter();
		Object3D ground = Terrain.getInstance();
		// find out how much it is off the ground
		float height = ground.calcMinDistance(myCentre, dropDown);
		// On a hit the result is (0, height, 0); with no ground below, null is returned.
		if (height != COLLISION_NONE) {
			dropDown.y = height;
		} else {
			dropDown = null;
		}

		return dropDown;
	}

	/**
	 * keep a handle on all my bits
	 */
	@Override
	public void addChild(Object3D o) {
		super.addChild(o);
		all.add(o);

	}

	/**
	 * return everything ack to the caller
	 * 
	 * @return all child objects plus the tank itself
	 */
	public Object3D[] getObjects() {
		Object3D[] r = new Object3D[all.size() + 1];
		// toArray leaves a null just past the list's elements, which the next line overwrites with
		// the tank itself.
		all.toArray(r);
		r[r.length - 1] = this;
		return r;
	}

	/**
	 * update all object textures to simulate dying
	 * 
	 */
	public void doDeathCheckAndLogic() {
		// if we are about to die
		if ((iAmDying != 0) && !iAmDead) {
			// reduce the time
			iAmDying--;
			if (iAmDying <= 0) {
				iAmDead = true;
			}

			// Phases change every 9 ticks; with TIME_TO_DIE 30 the orange steps fall at 27, 18, 9
			// and 0.
			int m = iAmDying % 9;
			// just play with material
			switch (m) {
			case 0:
				Object3D[] objects = getObjects();
				for (Object3D o : objects) {
					o.setTexture("orange");
					o.setTransparency(transparency);
				}
				// Halving happens after the parts loop, so only the body and top take the fainter
				// value this step.
				transparency /= 2;
				tankTop.setTransparency(transparency);

				setTransparency(transparency);
				break;
			case 3:
				objects = getObjects();
				for (Object3D o : objects) {
					o.setTexture("red");
					o.setTransparency(NOT_TRANSPARENT / 2);
				}
				tankTop.setTransparency(transparency);

				setTransparency(transparency);
				break;
			case 6:
				objects = getObjects();
				for (Object3D o : objects) {
					o.setTexture("yellow");
					o.setTransparency(NOT_TRANSPARENT);
				}
				tankTop.setTransparency(transparency);

				setTransparency(transparency);
				break;
			default:
			}
		}
	}

	/**
	 * fire the gun
	 */
	public abstract void fireGun();

}
