/*
 * Exercises the game rules without either front end. Before each test, a new Tank is built on an
 * empty World, the frame rate is fixed at 20, GameSession is switched to play and the map is
 * reset. The tests then call gameLoopUpdateObjects directly as frames, passing the player's
 * current centre each time. Placements come from Spots on the level strip, and player shots go
 * through keyboard after waiting out the half-second gap.
 */
package game.tank;

import static org.junit.Assert.*;

import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The game rules that both front ends rest on, through Tank as they join it. */
public class TankRulesTest {
	Tank tank;
	GameSession session = GameSession.getInstance();

	@Before
	public void newGame() {
		tank = new Tank(new World());
		Tank.setFps(20);
		GameSession.setGamePlay();
		tank.resetGame();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			tank.gameLoopUpdateObjects(Tank.pat.getTransformedCenter());
		}
	}

	void fire() throws InterruptedException {
		// Sleeps past the half-second gap between player shots, then presses fire alone (the first
		// keyboard flag) and runs one frame so the shot is handled.
		Thread.sleep(510);
		tank.keyboard(true, false, false, false, false, false);
		frames(1);
	}

	@Test
	public void newTankSetsTheMapOnTheGround() {
		List<Droid> all = TerrainMap.getInstance().getAllObjectsOnTheMap();
		int[] counts = new int[3];
		for (Droid d : all) {
			// Sorts each droid into enemy tanks, buildings or everything else; the last group
			// holds five objects in all.
			counts[d instanceof EnemyTank ? 0 : d instanceof BasicBuilding ? 1 : 2]++;
			// Maze blocks must sit 4 units above the ground and everything else 7.
			float radius = d instanceof MazeBlock ? 4 : 7;
			assertEquals(d.getName(), radius, Spots.aboveGround(d), 0.5f);
		}
		assertArrayEquals(new int[] { 7, 3, 4 + 1 }, counts);
		assertEquals(7, session.totalTanks);
		assertEquals(3, session.totalBuildings);
		Tank.setIntro();
		assertEquals("intro", session.currentState());
	}

	@Test
	public void shotsScoreOnceEachAndAllDestroyedEndsTheGame() throws Exception {
		EnemyTank enemy = Spots.first(EnemyTank.class);
		Spots.put(enemy, -8);
		Spots.put(Tank.pat, 8);
		fire();
		assertEquals(1, session.getScore());
		BasicBuilding building = Spots.first(BasicBuilding.class);
		Spots.put(building, -8);
		fire();
		// A building is worth 2 points, so the score goes from 1 to 3.
		assertEquals(3, session.getScore());
		frames(150);
		assertTrue(enemy.iAmDead);
		// Once the enemy is dead after 150 frames, another shot at the same spot adds nothing.
		fire();
		assertEquals(3, session.getScore());
		for (Droid d : TerrainMap.getInstance().getAllObjectsOnTheMap()) {
			if (d != Tank.pat && d.it != null) {
				d.it.iHaveBeenHit(Gun.FIRED_BY.PLAYER);
			}
		}
		// The remaining 6 tanks at 1 point and 2 buildings at 2 take the score from 3 to 13;
		// re-hitting the dead ones adds nothing, the game ends, and a dead tank then refuses any
		// further hit.
		assertEquals(3 + 6 + 2 * 2, session.getScore());
		assertEquals("game over", session.currentState());
		assertFalse(enemy.iHaveBeenHit(Gun.FIRED_BY.ENEMY));
	}

	@Test
	public void enemyShotCostsALifeThePlayerComesBackAndNoLivesEndsTheGame() {
		Spots.put(Spots.first(EnemyTank.class), 8);
		Spots.put(Tank.pat, -8);
		frames(2);
		assertEquals(2, session.getLives());
		assertTrue(Tank.pat.iAmDying > 0);
		frames(BasicTank.TIME_TO_DIE);
		// When the death countdown ends, the player reappears at the terrain's centre in x and z.
		SimpleVector at = Tank.pat.getTransformedCenter(), centre = Terrain.getInstance().getCenter();
		assertEquals(centre.x, at.x, 0.01);
		assertEquals(centre.z, at.z, 0.01);
		session.lives = 1;
		Tank.pat.iHaveBeenHit(Gun.FIRED_BY.ENEMY);
		assertEquals("game over", session.currentState());
	}

	@Test
	public void playerDrivesAlongItsHeadingOnTheGroundAndStaysOnTheMap() {
		Tank.pat.rotateY(0.5f);
		SimpleVector heading = Tank.pat.getZAxis(), from = Tank.pat.getTransformedCenter();
		tank.keyboard(false, false, false, true, false, false);
		frames(1);
		SimpleVector moved = Tank.pat.getTransformedCenter();
		moved.sub(from);
		// One forward frame moves the tank one unit along -heading and keeps it 7 units above the
		// ground.
		assertEquals(-heading.x, moved.x, 0.05);
		assertEquals(-heading.z, moved.z, 0.05);
		assertEquals(7, Spots.aboveGround(Tank.pat), 0.5f);
		Tank.pat.setRotationMatrix(new com.threed.jpct.Matrix());
		// Places the player, facing -z, 0.5 inside the -250 edge of the map; driving on must leave
		// z unchanged there.
		Tank.pat.translate(new SimpleVector(0, 0, -249.5f - Tank.pat.getTransformedCenter().z));
		tank.keyboard(false, false, false, true, false, false);
		frames(1);
		assertEquals(-249.5f, Tank.pat.getTransformedCenter().z, 0.01);
	}

	@Test
	public void enemyWithin100TurnsToThePlayerDrivesAtItAndFires() {
		EnemyTank enemy = Spots.first(EnemyTank.class);
		Spots.put(enemy, 60);
		enemy.translate(new SimpleVector(20, 0, 0));
		enemy.firedGun = 0;
		Spots.put(Tank.pat, 0);
		float distance = enemy.getTransformedCenter().distance(Tank.pat.getTransformedCenter());
		frames(10);
		// With the player 20 units across and 60 along, the enemy turns one degree a frame (10
		// after 10 frames), fires one shot and closes in by more than 2 units.
		assertEquals(10, enemy.angleOfRotation, 0);
		assertEquals(1, Spots.visibleBullets(Gun.FIRED_BY.ENEMY));
		assertTrue(enemy.getTransformedCenter().distance(Tank.pat.getTransformedCenter()) < distance - 2);
		Spots.put(enemy, -60);
		enemy.translate(new SimpleVector(1, 0, 0));
		enemy.rotateY((float) Math.toRadians(-179));
		enemy.angleOfRotation = -179;
		// From -179, one more degree must give -180 rather than jump to the other sign.
		frames(1);
		assertEquals(-180, enemy.angleOfRotation, 0);
	}

	@Test
	public void pooledBulletFiredAtAnAngleTurnsFromStraightAhead() {
		Gun gun = Gun.getInstance();
		SimpleVector[] headings = new SimpleVector[2];
		for (int i = 0; i < 2; i++) {
			gun.resetAll();
			// Fires at angle 90 twice, resetting the bullet pool in between. The reused bullet
			// must point the same way both times, fully sideways in x, so it turns from straight
			// ahead rather than adding to its earlier turn.
			gun.fireGun(90, new SimpleVector(Spots.X, -20, 0), 0, 14, Gun.FIRED_BY.ENEMY);
			headings[i] = gun.bullets[0].getZAxis();
		}
		assertEquals(1, Math.abs(headings[0].x), 0.001);
		assertEquals(headings[0].x, headings[1].x, 0.001);
		assertEquals(headings[0].z, headings[1].z, 0.001);
	}

	@Test
	public void shotMeetingTheGroundPlacesAnExplosion() throws Exception {
		Tank.pat.setGunLevel(40);
		fire();
		assertEquals(1, Spots.visibleBullets(Gun.FIRED_BY.PLAYER));
		// Runs up to 49 frames, stopping as soon as the shot is gone, and then expects an
		// explosion to be visible.
		for (int i = 0; i < 49 && Spots.visibleBullets(Gun.FIRED_BY.PLAYER) > 0; i++) {
			frames(1);
		}
		assertTrue(Spots.explosionShown());
	}

	@Test
	public void mazeBlockTurnsBackAtTheEdgeAndPushesThePlayer() {
		MazeBlock block = Spots.first(MazeBlock.class);
		// With movePlayer cleared and the block moved to x = -250, one frame must reverse its
		// direction to +0.25.
		block.direction = -0.25f;
		block.movePlayer = null;
		block.translate(new SimpleVector(-250 - block.getTransformedCenter().x, 0, 0));
		frames(1);
		assertEquals(0.25f, block.direction, 0);
		Spots.put(Tank.pat, 0);
		block.setTranslationMatrix(new com.threed.jpct.Matrix());
		// Puts the block 4 units from the player in +z; the next frame must push the player
		// exactly one unit in -z.
		block.positionObject(new SimpleVector(Spots.X, -900, 4));
		float z = Tank.pat.getTransformedCenter().z;
		frames(1);
		assertEquals(z - 1, Tank.pat.getTransformedCenter().z, 0.01);
	}

	@Test
	public void dodgyFileReadyReadsTheValueOrGivesTheDefault() throws Exception {
		// Without the file, readValue must return the given default; with the file, the value
		// written in it. The file and the directories made for it are deleted afterwards.
		File file = new File("C:/temp/dodgy.txt");
		assertEquals(1.5f, DodgyFileReady.readValue(1.5f), 0);
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write("2.25\n");
		}
		try {
			assertEquals(2.25f, DodgyFileReady.readValue(1.5f), 0);
		} finally {
			file.delete();
			file.getParentFile().delete();
			file.getParentFile().getParentFile().delete();
		}
	}
}
