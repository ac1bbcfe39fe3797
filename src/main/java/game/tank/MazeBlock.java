/*
 * A sliding wall block copied from a shared box mesh that has been turned 90 degrees about Z. Each
 * frame doMazeBlockLogic slides it along its own X axis, seats it on the terrain and reverses it
 * past the terrain's x edges. When the player is within length on x and 16 on z, the block pushes
 * the player along z. It keeps the same push for N_MSEC_BEFORE_BUMP after picking it.
 */
package game.tank;

import com.threed.jpct.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class MazeBlock extends Droid {
	private static final long serialVersionUID = 1L;
	static String name = "maze";
	static int length = 48;
	static int scale = 3;
	
	static Object3D maze = Primitives.getBox(scale, length/scale);
		
	static {
		maze.rotateZ((float)Math.toRadians(90));
		maze.setEnvmapped(true);
		maze.rotateMesh();
	}
	
	float radius = 4;
	SimpleVector movePlayer;
	float direction = -0.25f;

	public MazeBlock() {
		super(maze);

		setName("maze");
		setTexture(name);

		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS
				+ Object3D.COLLISION_CHECK_SELF);
		setVisibility(true);
		enableCollisionListeners();
		setCollisionOptimization(true);
		build();
	}

	public float getRadius() {
		return radius;
	}

	public void positionObject(SimpleVector where) {
		translate(where);
		putOnGround(Terrain.getInstance(), radius);
	}

	/**
	 * Returns the block to the mesh origin; direction and the push state are left unchanged.
	 */
	public void reset() {
		this.setTranslationMatrix(new Matrix());
		this.setRotationMatrix(new Matrix());
	}

	long N_MSEC_BEFORE_BUMP = 1000;
	long pushPlayerTimer = 0;

	public void doMazeBlockLogic(SimpleVector playPos) {

		SimpleVector sv = getXAxis();
		sv.scalarMul(direction); // speed
		// Lifting first keeps the centre above the terrain, so the downward ray in putOnGround can
		// still find the ground on rising slopes.
		moveUpALittle();
		translate(sv);
		putOnGround(Terrain.getInstance(), radius);
		SimpleVector nowAt = getTransformedCenter();
		if (nowAt.x < -(Terrain.TerrainX / 2)
				|| nowAt.x > (Terrain.TerrainX / 2))
			direction *= -1;

		float rr;
		// From here on nowAt holds absolute distances to the player, not a position.
		nowAt.x = Math.abs(nowAt.x - playPos.x);
		nowAt.z = Math.abs(nowAt.z - playPos.z);

		rr = 16;

		if (nowAt.x < length && nowAt.z < rr) {

			long n = System.currentTimeMillis();
			// Within 1000 ms of the last chosen push, the same push is reused. Otherwise a new one
			// is picked: +z when the z distance is under 8, else -z. For example, a distance of 5
			// gives +1 and 12 gives -1.
			if (movePlayer != null && (n - pushPlayerTimer <= N_MSEC_BEFORE_BUMP)) {
				PlayerArmyTank.getInstance().pushOutOfWay(movePlayer);
			} else {
				pushPlayerTimer = n;
				movePlayer = new SimpleVector();			
				if (nowAt.z < (rr / 2))
					movePlayer.z = 1;
				else
					movePlayer.z = -1;
				Logger.log("HIT PLAYER  movingZ=" + movePlayer.z + " nowAt.x="
						+ nowAt.x + " nowAt.z" + nowAt.z + " nowAt.y"
						+ nowAt.y);

				PlayerArmyTank.getInstance().pushOutOfWay(movePlayer);
			}
		}
	}

}
