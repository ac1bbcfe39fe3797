/*
 * Holds the shared jPCT World and sets up the terrain, the player tank and the gun. The
 * constructor stores the world, sets the engine config, adds and builds the objects, then resets
 * the game state. getWorld throws until a Tank has been constructed. Per frame,
 * gameLoopUpdateObjects moves the player first and then updates the gun and the map around the
 * player's new position. gameLoopRender then draws the scene and the HUD.
 */
package game.tank;

import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Logger;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class Tank {
	public static String copyright = "Copyright Sam Example 2011";
	public static Terrain terrain;
	public static PlayerArmyTank pat;
	public Gun gun;
	public static World world = null;
	public static float avgFps = 400;
	public static String onScreenDebug = "";
	
	public static World getWorld() {
		// The player's camera code calls this, so the player tank must not move before a Tank has
		// been constructed.
		if (world == null) throw new RuntimeException("try to get world before initialised");
		return world;
	}
	
	public Tank(World world) {
		Tank.world = world;
		Config.collideOffset = 500;
        Config.farPlane = 2000;
		Logger.setLogLevel(1);
		// This later assignment wins, so the far plane after construction is 1200.
		Config.farPlane = 1200;
		terrain = new Terrain();
		pat = PlayerArmyTank.getInstance();
		gun = Gun.getInstance();
	    addWorld();
	    // Runs after addWorld, so the reset places a player tank that is already in the world,
	    // using the terrain's centre.
	    resetGame();
	} 
	
	public void addWorld() {
        world.addObject(Terrain.getInstance());
        world.addObjects(pat.getObjects());	
        world.buildAllObjects();
        GunExplosion.createAllExplosions(world);
        gun.addToWorld(world);
	}
	
	public void resetGame() {
		pat.reset();
		TerrainMap.getInstance().resetMapObjects();
		GunExplosion.reset();
		Gun.getInstance().resetAll();
	}
	public static void setFps(float framesPerSecond) {
		// A zero rate is stored as 1, so avgFps is never 0; for example, setFps(0) stores 1.
		avgFps = framesPerSecond == 0 ? 1 : framesPerSecond;
	}
	
	public void keyboard(boolean fire, boolean left, boolean right, boolean forward, boolean up, boolean down) {
		pat.moveTank(fire, left, right, forward, up, down);
	}
	
	public void gameLoopRender(FrameBuffer buffer, int screenWidth, int screenHeight) {
        world.renderScene(buffer);
        world.draw(buffer);
        onScreenDebug = "fps";
        // The HUD values go along the top at y 2, at x 10, 300, 500 and 700, and the gun level is
        // drawn below them.
        Hud.blitNumber(buffer, "Score", GameSession.getInstance().getScore(), 10, 2);
        Hud.blitNumber(buffer, "lives", GameSession.getInstance().getLives(), 300, 2);
        Hud.blitNumber(buffer, GameSession.getInstance().currentState(), 500 , 2);
        Hud.blitNumber(buffer, onScreenDebug, ((int)avgFps), 700, 2);
		Hud.blitLevel(buffer, screenWidth, screenHeight, pat.gunLevel);
	}
	
	public void gameLoopUpdateObjects(SimpleVector playAreaCentre) {
		// The player moves first, so the gun and the map are updated against this frame's
		// position.
		pat.doMove();
		gun.mainLoopCall(pat.getTranslation());
		TerrainMap.getInstance().mainLoopCall(playAreaCentre);
	}
	
	public static void setIntro() {
		// Writes the shared static game state directly; no Tank instance is needed.
		GameSession.gameState = GameSession.GameState.INTRO;
	}

	public void gameIntro(FrameBuffer buffer, int screenWidth, int screenHeight) {
		Hud.intro(buffer, screenWidth, screenHeight);
	}
	
	public void gameEnd(FrameBuffer buffer, int screenWidth, int screenHeight) {
        Hud.endGame(buffer, screenWidth, screenHeight);
	}
	
}
