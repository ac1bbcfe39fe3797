package game.tank;

import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.IPaintListener;
import com.threed.jpct.IRenderer;
import com.threed.jpct.Logger;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.KeyMapper;
import com.threed.jpct.util.KeyState;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.lang.management.ManagementFactory;
import java.util.List;

import org.lwjgl.opengl.Display;

/**
 * desktop (LWJGL) front end for the tank game
 */
public class Desktop implements IPaintListener {

	private static final long serialVersionUID = 1L;

	// the 3d space
	private static World world = null;

	// keep the game loop running while true
	private static boolean doLoop = true;

	private int frame;
	private long time;
	private FrameBuffer buffer = null;
	private float fps = 10;
	boolean left = false;
	boolean right = false;
	boolean forward = false;
	boolean up = false;
	boolean down = false;
	boolean accelerate = false;
	boolean fire = false;
	private KeyMapper keyMapper;
	private Tank tank;

	/**
	 * stop or continue the game loop
	 * 
	 * @param v
	 */
	public static void setdoLoop(boolean v) {
		doLoop = v;
	}

	/**
	 * ctor
	 */
	public Desktop() {
		// jpct configuration stuff
		Config.glVerbose = true;
		Config.glAvoidTextureCopies = true;
		Config.maxPolysVisible = 5000;
		Config.glColorDepth = 24;
		Config.glFullscreen = false;
		Config.farPlane = 16000;
		Config.collideOffset = 500;

		// use the highest quality texture scaling, don't care if it has to
		// interpolate results
		Config.glTrilinear = true;
		// support animations
		Config.maxAnimationSubSequences = 30;

		Config.glWindowName = "ded";

		// create a new frame buffer
		buffer = new FrameBuffer(800, 600, FrameBuffer.SAMPLINGMODE_NORMAL);

		// disable the software renderer
		buffer.disableRenderer(IRenderer.RENDERER_SOFTWARE);

		// enable the GL based renderer, with priority 1
		buffer.enableRenderer(IRenderer.RENDERER_OPENGL, 1);

		// count painted frames
		buffer.setPaintListener(this);
		world = new World();

		// set the key mapper default settings
		keyMapper = new KeyMapper();

		// add in all the textures we will need during this game
		setupTextures();

		// tank keeps hold of all the shmoozy stuff, I just do the wiring
		tank = new Tank(world);

	}

	/**
	 * add textures for the game
	 */
	public void setupTextures() {

		TextureManager tm = TextureManager.getInstance();

		// surface textures
		String path = "res/drawable-mdpi";

		tm.addTexture("letter", new Texture(path + "/alpha.jpg"));
		tm.addTexture("ground", new Texture(path + "/rocks.jpg"));
		tm.addTexture("green", new Texture(10, 10, Color.GREEN));
		tm.addTexture("exploded", new Texture(path + "/explosion.jpg"));

		// gun is red
		tm.addTexture("gun", new Texture(10, 10, Color.RED));
		tm.addTexture("camouflage", new Texture(path + "/camouflage.jpg"));
		tm.addTexture("wheel", new Texture(path + "/wheel.jpg"));
		tm.addTexture("yellow", new Texture(10, 10, Color.YELLOW));
		tm.addTexture("orange", new Texture(10, 10, Color.ORANGE));
		tm.addTexture("red", new Texture(10, 10, Color.RED));

		tm.addTexture("building", new Texture(path + "/pbuilding.png"));

		// for maze
		tm.addTexture("maze", new Texture(path + "/log.jpg"));
		// gun bar
		tm.addTexture("gunlevel", new Texture(path + "/gunlevel.jpg"));

		// back grounds
		tm.addTexture("intro", new Texture(path + "/title.jpg"));
	}

	/*
	 * run the game state machine until told to stop
	 */
	private void gameLoop() {
		while (doLoop) {
			if (GameSession.gameState == GameSession.GameState.INTRO) {
				gameIntro();
			} else if (GameSession.gameState == GameSession.GameState.PLAYING) {
				gameMain();
			} else {
				gameEnd();
			}
		}
		// The process ends here once the loop is told to stop.
		System.exit(0);
	}

	/**
	 * the main game work / turn
	 */
	private void gameMain() {

		// calucate frames per second
		fpsCalc();

		// tell others what this is as well!
		Tank.setFps(fps);

		// get key State
		pollControls();

		// user has pressed keyz
		tank.keyboard(fire, left, right, forward, up, down);

		// clear the back buffer to blue
		buffer.clear(java.awt.Color.BLUE);

		// render the model, this call is blocking
		tank.gameLoopRender(buffer, buffer.getOutputWidth(),
				buffer.getOutputHeight());

		// Objects are updated after rendering, using the player tank's position.
		tank.gameLoopUpdateObjects(Tank.pat.getTransformedCenter());

		// do the bufferflip
		buffer.displayGLOnly();

		// for single core cpus
		Thread.yield();

		// now wait for a bit
		try {
			// A fixed 20 ms pause on top of the frame work holds the frame rate under 50.
			Thread.sleep(20L);
		} catch (InterruptedException e) {
			// do nothing
		}

	}

	/**
	 * game is over, go back to the intro
	 */
	private void gameEnd() {

		// A finished game goes straight back to the intro, which resets the game.
		gameIntro();

	}

	/**
	 * run intro until user presses space
	 */
	private void gameIntro() {

		// Every entry to the intro resets the game, including after a game ends.
		tank.resetGame();

		// loop until space or window closed
		for (;;) {
			// calucate frames per second
			fpsCalc();

			// tell others what this is as well!
			Tank.setFps(fps);

			// get key State
			KeyState ks = keyMapper.poll();

			// One key state is read per pass, and passes are a second apart.
			if (ks.getKeyCode() == KeyEvent.VK_SPACE) {
				break;
			}

			// if they have closed the window, there is no way back
			// you must die in this universe
			if (Display.isCloseRequested()) {
				doLoop = false;
				break;
			}

			// clear the back buffer to blue
			buffer.clear(java.awt.Color.BLUE);

			// render the model, this call is blocking
			tank.gameLoopRender(buffer, buffer.getOutputWidth(),
					buffer.getOutputHeight());

			// overlays and tankpos text....etc
			tank.gameIntro(buffer, buffer.getOutputWidth(),
					buffer.getOutputHeight());
			tank.gameLoopUpdateObjects(Tank.pat.getTransformedCenter());

			// do the bufferflip
			buffer.displayGLOnly();

			// for single core cpus
			Thread.yield();

			// now wait for a bit
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				// do nothing
			}

			Thread.yield();

		}

		GameSession.setGamePlay();
		// Space both starts the game and fires, so all keys are cleared to keep it from firing on
		// the first frame.
		fire = accelerate = down = up = forward = right = left = false;
	}

	/**
	 * read the key presses
	 */
	public void pollControls() {
		// One key event is read per frame; each flag keeps its state until that key's next event,
		// so held keys stay on.
		KeyState ks = keyMapper.poll();
		if (ks.getKeyCode() == KeyEvent.VK_ESCAPE) {
			doLoop = false;
		}

		if ((ks.getKeyCode() == KeyEvent.VK_UP)) {
			up = ks.getState();
		}
		if ((ks.getKeyCode() == KeyEvent.VK_DOWN)) {
			down = ks.getState();
		}
		// Shift, not the up arrow, moves forward; up and down raise and lower the gun.
		if ((ks.getKeyCode() == KeyEvent.VK_SHIFT)) {
			forward = ks.getState();
		}

		if ((ks.getKeyCode() == KeyEvent.VK_LEFT)) {
			left = ks.getState();
		}
		if ((ks.getKeyCode() == KeyEvent.VK_RIGHT)) {
			right = ks.getState();
		}
		if ((ks.getKeyCode() == KeyEvent.VK_SPACE)) {
			fire = ks.getState();
		}

		// if they have closed the window, there is no way back
		if (Display.isCloseRequested()) {
			doLoop = false;
		}
	}

	/**
	 * obligatory in java
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		List<String> aList = ManagementFactory.getRuntimeMXBean().getInputArguments();

		for (int i = 0; i < aList.size(); i++) {
			Logger.log(aList.get(i));

		}

		Desktop d = new Desktop();
		d.gameLoop();
	}

	/**
	 * recalculate the frames per second every 5 seconds
	 */
	public void fpsCalc() {

		long now = System.currentTimeMillis();

		if ((now - time) >= 5000) {
			// fps is frames per millisecond times 1000, e.g. 250 frames in 5000 ms is 50; time
			// starts at 0, so the first call gives almost 0 and only opens the first window.
			fps = (frame / ((float) (now - time))) * 1000;
			System.out.println("frames = " + frame + " FPS = " + fps
					+ " sample period =" + (now - time));
			frame = 0;
			time = now;
		}

	}

	@Override
	public void startPainting() {
	}

	@Override
	public void finishedPainting() {
		frame++;
	}

}
