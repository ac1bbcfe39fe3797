/*
 * Checks the Android front end, one behaviour per test, each starting from a fresh
 * TankActivityStart with one frame already drawn. The helpers turn touches into gestures: a short
 * drag starts a game, and a down-up pair is a tap. Each helper draws one frame afterwards, so its
 * effect shows both in the pixels and in the shared singletons GameSession, Tank.pat, Gun and
 * Sound. Pixel checks read the 800x480 software frame buffer at fixed points, either exactly or
 * within 8 per channel through near.
 */
package game.tank;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;

import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The Android app's jobs, each from the app's start under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class TankActivityTest {
	/**
	 * Colours are written as 0xRRGGBB, to match TankActivityStart.pixel, which masks the alpha
	 * off.
	 */
	static final int BLUE = 0x0000FF, YELLOW = 0xFFFF00, WELLDONE = 0xC800C8, GO = 0x00AA00, STOP = 0xD20000;
	TankActivityStart app;
	GameSession session = GameSession.getInstance();

	@Before
	public void launch() {
		app = TankActivityStart.launch();
		app.frames(1);
	}

	void startGame() {
		// A 10-pixel drag across the middle of the screen, followed by lifting the finger, starts
		// play from either the intro or game over; the frame afterwards applies the change.
		app.drag(400, 200, 410, 200);
		app.touch(ACTION_UP, 410, 200);
		app.frames(1);
	}

	void tap(float x, float y) {
		app.touch(ACTION_DOWN, x, y);
		app.touch(ACTION_UP, x, y);
		app.frames(1);
	}

	boolean near(int rgb, int expected) {
		// Compares blue, green and red in turn (shifts 0, 8 and 16), and any channel more than 8
		// off fails. For example, 0xFFC805 against 0xFFC800 passes, while 0xFFD100 fails.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((rgb >> shift & 255) - (expected >> shift & 255)) > 8) {
				return false;
			}
		}
		return true;
	}

	/** Some of the HUD's light letters in that box. */
	boolean textIn(int x0, int x1) {
		for (int x = x0; x < x1; x++) {
			for (int y = 2; y < 26; y++) {
				// A pixel counts as a light letter when both its red and its blue exceed 200, so
				// the blue background (no red) and the yellow title (no blue) never match.
				if ((app.pixel(x, y) & 0xFF) > 200 && (app.pixel(x, y) >> 16 & 0xFF) > 200) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void a1LaunchShowsTheIntro() {
		assertEquals("intro", session.currentState());
		assertEquals(0, session.getScore());
		assertEquals(3, session.getLives());
		assertEquals(BLUE, app.pixel(600, 300));
		assertTrue(near(app.pixel(100, 100), 0xFFC800));
		assertTrue(textIn(300, 370));
		assertTrue(textIn(500, 560));
		assertTrue(textIn(700, 800));
		assertNotNull(Sound.getInstance());
	}

	@Test
	public void a2DragStartsTheGameWithTheMapReset() {
		// Starts from game over with a non-zero score and an enemy moved away, so the start must
		// reset all three.
		GameSession.setGameOver();
		session.score = 9;
		Spots.put(Spots.first(EnemyTank.class), 0);
		startGame();
		assertEquals("playing", session.currentState());
		assertEquals(0, session.getScore());
		assertEquals(3, session.getLives());
		assertEquals(7, session.totalTanks);
		assertEquals(3, session.totalBuildings);
		// After the map reset, the first enemy tank is back at x = -250 and resting on the ground.
		assertEquals(-250, Spots.first(EnemyTank.class).getTransformedCenter().x, 0.01);
		assertEquals(7, Spots.aboveGround(Spots.first(EnemyTank.class)), 0.5);
		GameSession.setGameOver();
		// Tapping the fire button also restarts play from game over.
		tap(500, 450);
		assertEquals("playing", session.currentState());
	}

	@Test
	public void a3ForwardToggleDrivesAndTrackerballTurns() {
		startGame();
		SimpleVector from = Tank.pat.getTransformedCenter();
		// Tapping (300, 450) switches forward driving on. Four frames then move the tank 5 units
		// in -z, about 1.25 a frame, the button shows STOP, and the engine sound has played
		// exactly once.
		tap(300, 450);
		app.frames(4);
		assertEquals(-5, Tank.pat.getTransformedCenter().z - from.z, 0.2);
		assertEquals(7, Spots.aboveGround(Tank.pat), 0.5);
		assertTrue(near(app.pixel(205, 360), STOP));
		assertEquals(1, app.plays(R.drawable.revitup));
		tap(300, 450);
		from = Tank.pat.getTransformedCenter();
		app.frames(2);
		// A second tap switches driving off: over two frames z stays put, and the button is back
		// to GO.
		assertEquals(from.z, Tank.pat.getTransformedCenter().z, 0.001);
		assertTrue(near(app.pixel(205, 360), GO));
		app.drag(100, 300, 80, 300);
		app.frames(1);
		// A 20-pixel drag to the left on the left side turns the tank 5 degrees, so the heading's
		// x is sin(-5°), about -0.087.
		assertEquals(Math.sin(Math.toRadians(-5)), Tank.pat.getZAxis().x, 0.01);
	}

	@Test
	public void a4DragOnTheRightEdgeSetsTheGunLevel() {
		// A 160-pixel drag downwards at the right edge sets the gun level to 20; the gauge is then
		// yellow at y = 335 but not at y = 445.
		app.drag(780, 240, 780, 400);
		app.frames(1);
		assertEquals(20, Tank.pat.gunLevel);
		assertEquals(YELLOW, app.pixel(740, 335));
		assertNotEquals(YELLOW, app.pixel(740, 445));
	}

	@Test
	public void a5FireButtonFiresOneShotAHalfSecondWithItsSound() {
		startGame();
		Tank.pat.setGunLevel(40);
		tap(500, 450);
		// The second tap falls within the half-second gap between shots, so only one player bullet
		// is visible.
		tap(500, 450);
		assertEquals(1, Spots.visibleBullets(Gun.FIRED_BY.PLAYER));
		assertTrue(app.played(R.drawable.oggsmallexplosion));
		SimpleVector from = Tank.pat.getTransformedCenter();
		app.frames(5);
		for (com.threed.jpct.Object3D b : Gun.getInstance().bullets) {
			if (b.getVisibility()) {
				SimpleVector at = b.getTransformedCenter();
				assertEquals(from.x, at.x, 0.1);
				// The expected z offset is (14 + 4·7)·cos 36° = 42 × 0.809 ≈ 34 units in -z. x
				// must not change, and y must end up below from.y - 10.
				assertEquals(from.z - (14 + 4 * 7) * Math.cos(Math.toRadians(36)), at.z, 0.1);
				assertTrue(at.y < from.y - 10);
			}
		}
	}

	@Test
	public void a6ShotAtAnEnemyTankScoresAndItDies() {
		startGame();
		EnemyTank enemy = Spots.first(EnemyTank.class);
		// Enemy and player stand 16 units apart on the level strip, so the shot hits in the same
		// frame: the score is 1, the death sound plays, and after TIME_TO_DIE frames the enemy is
		// dead.
		Spots.put(enemy, -8);
		Spots.put(Tank.pat, 8);
		tap(500, 450);
		assertEquals(1, session.getScore());
		assertTrue(app.played(R.drawable.oggenemydeath));
		app.frames(BasicTank.TIME_TO_DIE);
		assertTrue(enemy.iAmDead);
	}

	@Test
	public void a7EnemyShotsCostLivesUntilTheGameIsOver() {
		startGame();
		EnemyTank enemy = Spots.first(EnemyTank.class);
		Spots.put(enemy, 8);
		// Clearing firedGun while the player stands 16 units away in -z makes the enemy's shot
		// land within two frames, which costs one life.
		enemy.firedGun = 0;
		Spots.put(Tank.pat, -8);
		app.frames(2);
		assertEquals(2, session.getLives());
		assertTrue(app.played(R.drawable.oggdeath));
		app.frames(BasicTank.TIME_TO_DIE);
		// Second round with one life left: the player is put back in the line of fire, and the hit
		// ends the game with WELLDONE drawn at (300, 100).
		session.lives = 1;
		enemy.firedGun = 0;
		Spots.put(Tank.pat, -8);
		app.frames(3);
		assertEquals("game over", session.currentState());
		assertTrue(near(app.pixel(300, 100), WELLDONE));
	}

	@Test
	public void a8DestroyingEveryTargetEndsTheGame() {
		startGame();
		// Every enemy tank and building is hit in turn, and the game must still be on before each
		// hit. Seven tanks at 1 point and three buildings at 2 make the final 13.
		for (Droid d : TerrainMap.getInstance().getAllObjectsOnTheMap()) {
			if (d instanceof EnemyTank || d instanceof BasicBuilding) {
				assertEquals("playing", session.currentState());
				d.it.iHaveBeenHit(Gun.FIRED_BY.PLAYER);
			}
		}
		app.frames(1);
		assertEquals("game over", session.currentState());
		assertEquals(13, session.getScore());
	}

	@Test
	public void a9MazeBlocksSlideAlongX() {
		startGame();
		MazeBlock block = Spots.first(MazeBlock.class);
		// A direction of -0.25 per frame over four frames moves the block exactly one unit down x,
		// while its z and its 4-unit height above the ground stay the same.
		block.direction = -0.25f;
		SimpleVector from = block.getTransformedCenter();
		app.frames(4);
		assertEquals(from.x - 1, block.getTransformedCenter().x, 0.01);
		assertEquals(from.z, block.getTransformedCenter().z, 0.01);
		assertEquals(4, Spots.aboveGround(block), 0.5);
	}

	@Test
	public void a10MenuRestartsAndExits() {
		GameSession.setGameOver();
		session.score = 9;
		// Menu item 0 returns true, but the state only changes on the next frame, which also
		// clears the score.
		assertTrue(app.activity.onOptionsItemSelected(new RoboMenuItem(0)));
		assertEquals("game over", session.currentState());
		app.frames(1);
		assertEquals("playing", session.currentState());
		assertEquals(0, session.getScore());
		// Exit, menu item 1, must call System.exit(0). This trap turns the call into an exception
		// carrying the status, and the finally block removes the trap again.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			app.activity.onOptionsItemSelected(new RoboMenuItem(1));
			fail("Exit did not end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void a11RecreatedActivityCarriesOnFromTheFirst() {
		startGame();
		tap(300, 450);
		World world = TankActivityStart.get(app.activity, "world");
		Tank tank = TankActivityStart.get(app.activity, "tank");
		// The recreated activity must reuse the first one's world and tank, which Tank's statics
		// also keep. The forward drive switched on earlier carries on at about one unit a frame.
		app.controller.recreate();
		app.surfaceChanged();
		assertSame(world, TankActivityStart.get(app.activity, "world"));
		assertSame(tank, TankActivityStart.get(app.activity, "tank"));
		assertSame(world, Tank.world);
		float z = Tank.pat.getTransformedCenter().z;
		app.frames(1);
		assertEquals("playing", session.currentState());
		assertEquals(z - 1, Tank.pat.getTransformedCenter().z, 0.2);
	}

	@Test
	public void a12PauseResumeAndFramePacing() {
		startGame();
		app.controller.pause().resume();
		// Sets a large sleep, then draws frames for just over 3 s so that a frame-rate sample is
		// taken. Pacing must then change avgFps and bring sleepTime into the range 0 to 20.
		TankActivity.sleepTime = 25;
		float before = Tank.avgFps;
		long end = System.currentTimeMillis() + 3100;
		while (System.currentTimeMillis() < end) {
			app.frames(1);
		}
		assertNotEquals(before, Tank.avgFps, 0);
		assertTrue(TankActivity.sleepTime >= 0 && TankActivity.sleepTime <= 20);
		assertTrue(textIn(300, 370));
	}
}
