/*
 * A ring of MAX_EXPLOSIONS textured planes copied from one template. createAllExplosions must run
 * before placeHere, because placeHere indexes the list. placeHere reuses slots in turn, and an
 * explosion stays visible until its slot is reused or reset hides them all.
 */
package game.tank;

import com.threed.jpct.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class GunExplosion extends Object3D {
	private static final long serialVersionUID = 1L;
	static int MAX_EXPLOSIONS = 30;
	static ArrayList<GunExplosion> all = new ArrayList<GunExplosion>();
	static int next = 0;

	static Object3D explosion = Primitives.getPlane(4, 4);
	
	static  {
		// Turns the template plane 90 degrees about X before copies are made from it.
		explosion.rotateX((float)Math.toRadians(90));	
		explosion.setTexture("exploded");
	}

	private GunExplosion() {
		super(explosion);
		calcTextureWrapSpherical();
	}

	public static void createAllExplosions(World world) {
		for (int i = 0; i < MAX_EXPLOSIONS; i++) {
			GunExplosion ge = new GunExplosion();
			ge.setVisibility(false);
			ge.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			world.addObject(ge);
			all.add(ge);
		}
	}

	public static void placeHere(SimpleVector here) {
		// Changes the caller's vector in place, raising it by 3 (up is -y).
		here.y -= 3;

		GunExplosion ge = all.get(next);
		next++;
		// Wraps the index: after slot 29 of 30, next returns to 0, so the 31st explosion reuses
		// the first.
		if (next >= all.size())
			next = 0;

		ge.setTranslationMatrix(new Matrix());
		ge.setOrigin(here);
		ge.setVisibility(true);
		Logger.log("Placed explosion at " + here.x + " " + here.y + " "
				+ here.z);
	}

	public static void reset() {
		for (GunExplosion explosion : all) {
			explosion.setVisibility(false);
		}
	}
}
