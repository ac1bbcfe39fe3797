/*
 * Drives one run of the desktop game end to end. start launches Desktop.main on a daemon thread
 * with System.exit trapped and standard output captured, then finds and focuses the game's window.
 * The tests then press real keys and poll the shared GameSession and Tank.pat until the expected
 * state shows. They run in name order, d1 to d4, and each builds on the state the previous one
 * left, so the ordering annotation must stay.
 */
package game.tank;

import static org.junit.Assert.*;

import com.threed.jpct.SimpleVector;

import java.awt.Robot;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The desktop program's jobs, in order on one run of Desktop.main in a window (a display is
 * needed: .ci/run starts Xvfb), with keys pressed into it by xdotool.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesktopTest {
	/**
	 * Written by checkExit on the game thread and read by d4's polling lambda on the test thread,
	 * hence volatile; it stays null until the program asks to exit.
	 */
	static volatile Integer exitStatus = null;
	/**
	 * System.out is redirected here with autoflush, so everything the game prints collects in this
	 * buffer; d2 counts its "FPS =" lines.
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Holds the first window ID the search printed, in case several windows match.
	 */
	static String window;
	GameSession session = GameSession.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		// Allows every permission except exit. System.exit inside the game becomes a
		// SecurityException carrying the status, which unwinds Desktop.main instead of ending the
		// test JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
		System.setOut(new PrintStream(out, true));
		// The game runs on its own thread because Desktop.main does not return while the game
		// runs; as a daemon thread it cannot keep the JVM up after the tests.
		Thread game = new Thread(() -> {
			try {
				Desktop.main(new String[0]);
			} catch (Exception e) {
				// the trapped exit
			}
		});
		game.setDaemon(true);
		game.start();
		// With --sync, xdotool waits until a visible window titled exactly "ded" exists, so this
		// call blocks until the game has opened its window.
		window = xdotool("search", "--sync", "--onlyvisible", "--name", "^ded$").split("\n")[0];
		xdotool("windowfocus", "--sync", window);
	}

	@AfterClass
	public static void stop() {
		// Removes the exit trap so that test classes run later in the same JVM are not affected by
		// it.
		System.setSecurityManager(null);
	}

	static String xdotool(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList("xdotool"));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Fails the test if xdotool has not finished within 30 s; the result is its combined
		// stdout and stderr, trimmed.
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		return new String(p.getInputStream().readAllBytes()).trim();
	}

	/** Holds the key down long enough for a frame to see it. */
	static void press(String key) throws Exception {
		xdotool("keydown", key, "sleep", "0.4", "keyup", key);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms for up to 15 s and fails with "timed out" if the condition is still
		// false after the deadline.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	@Test
	public void d1WindowShowsTheIntroAndSpaceStarts() throws Exception {
		String geometry = xdotool("getwindowgeometry", "--shell", window);
		assertTrue(geometry, geometry.contains("WIDTH=800") && geometry.contains("HEIGHT=600"));
		// Pulls the window's screen position out of the X=... and Y=... lines of the --shell
		// output, so the pixel probes below are relative to the window.
		int x = Integer.parseInt(geometry.replaceAll("(?s).*X=(\\d+).*", "$1"));
		int y = Integer.parseInt(geometry.replaceAll("(?s).*Y=(\\d+).*", "$1"));
		assertEquals("intro", session.currentState());
		Robot robot = new Robot();
		// Waits until the intro is drawn: with alpha masked off, window point (600, 300) must be
		// exactly 0x0000FF.
		waitFor(() -> (robot.getPixelColor(x + 600, y + 300).getRGB() & 0xFFFFFF) == 0x0000FF);
		java.awt.Color title = robot.getPixelColor(x + 100, y + 100);
		// The title pixel must have red above 240, green within 10 of 200 and blue under 10, which
		// allows for slight colour drift on the screen.
		assertTrue(title.toString(), title.getRed() > 240 && Math.abs(title.getGreen() - 200) < 10 && title.getBlue() < 10);
		press("space");
		waitFor(() -> "playing".equals(session.currentState()));
	}

	@Test
	public void d2KeysTurnDriveAimAndFire() throws Exception {
		SimpleVector heading = Tank.pat.getZAxis();
		press("Left");
		// The first frame-rate sample of a game comes from the slow intro, so a turn may be large.
		waitFor(() -> Tank.pat.getZAxis().distance(heading) > 0.01);
		SimpleVector from = Tank.pat.getTransformedCenter();
		press("Shift_L");
		waitFor(() -> Tank.pat.getTransformedCenter().distance(from) > 0.5);
		// Driving must keep the tank on the terrain, about 7 units from the ground as
		// Spots.aboveGround measures it.
		assertEquals(7, Spots.aboveGround(Tank.pat), 0.5);
		int level = Tank.pat.gunLevel;
		press("Up");
		waitFor(() -> Tank.pat.gunLevel > level);
		press("space");
		waitFor(() -> Spots.visibleBullets(Gun.FIRED_BY.PLAYER) > 0);
		// split yields one more piece than there are matches, so this waits for at least two
		// printed "FPS =" reports.
		waitFor(() -> out.toString().split("FPS =").length > 2);
	}

	@Test
	public void d3GameOverGoesBackToTheIntroWhichResets() throws Exception {
		// With only one life left, a single enemy hit must switch the state to game over at once.
		session.lives = 1;
		Tank.pat.iHaveBeenHit(Gun.FIRED_BY.ENEMY);
		assertEquals("game over", session.currentState());
		// Waits for the dying countdown to reach 0 before pressing space; the restart must then
		// bring the lives back to 3.
		waitFor(() -> Tank.pat.iAmDying == 0);
		press("space");
		waitFor(() -> "playing".equals(session.currentState()));
		assertEquals(3, session.getLives());
	}

	@Test
	public void d4EscapeEndsTheProgram() throws Exception {
		press("Escape");
		// Escape must lead to System.exit(0), which the trap in start records instead of ending
		// the JVM.
		waitFor(() -> exitStatus != null);
		assertEquals(0, exitStatus.intValue());
	}
}
