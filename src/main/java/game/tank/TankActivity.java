/*
 * Hosts the tank game in an Android activity. A GLSurfaceView drives MyRenderer, whose onDrawFrame
 * runs one game step per frame, while the UI thread turns touches and menu picks into boolean
 * flags such as left, right, forward, fire and restart that the render thread reads and clears. On
 * the first surface the renderer builds the world, textures, tank and sounds and saves the
 * activity as master. A later onCreate copies every declared field from master by reflection, so
 * the game survives the activity being recreated. Each frame dispatches on GameSession.gameState
 * to the playing path or the intro/end path, and the playing path adapts a sleep to steer the
 * frame rate.
 */
package game.tank;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Logger;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class TankActivity extends Activity {
	
	public static String copyright="Copyright Sample Author 2011";
	
	/**
	 * The activity that first finished setup; being static, it outlives the activity object and
	 * lets onCreate restore state from it.
	 */
	private static TankActivity master = null;

	private GLSurfaceView mGLView;
	private MyRenderer renderer = null;

	private FrameBuffer fb = null;
	private World world = null;

	/**
	 * fps counts frames since the last average; avgFps is the average over the last period of at
	 * least three seconds and starts at 20 until the first measurement.
	 */
	private float fps,avgFps=20;
	/**
	 * Written by the touch and menu handlers on the UI thread and read by gameLoop on the render
	 * thread.
	 */
	boolean left=false,right=false,up=false,down=false,forward=false,fire=false,restart=false;
	int secondPress=0;

	// trackerball stuff
	private static boolean pressed = false;
	/**
	 * Anchor point of the current touch for the trackerball: set on press, moved when a twist is
	 * detected, and set to -1 on release.
	 */
	private float xpos;
	private float ypos;
	/**
	 * Time of the last detected twist; a still finger clears the direction only when more than 100
	 * ms have passed since then.
	 */
	long fingerMoveTime;
	enum FingerDirection {NONE,CLOCKWISE,ANTICLOCKWISE};
	FingerDirection finger = FingerDirection.NONE;

	// this is to try and keep the game at 30fps on any device 
	static int sleepTime = 25;
	long timePressed = 0l;
	
	/**
	 * Copied from the frame buffer on each frame; the touch handlers use it to find the button,
	 * trackerball and gun areas.
	 */
	int screenWidth = 100;
	int screenHeight = 100;
	
	Tank tank = null; 
	
	/*
	 * Menu
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 0, 0, "Restart");
        menu.add(0, 1, 1, "Exit");
        return true;
    }
    
    /**
     * Item 0 restarts the game on the next frame and is reported as handled; item 1 ends the
     * whole process.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        super.onOptionsItemSelected(item);

        boolean r= false;
        
        switch(item.getItemId()){
            case 0: 
            	r = true;
            	restart = true;
            	break;
            case 1: 
            	System.exit(0); 
            	break;
        }
        return r;	                
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("onCreate");
		// When master is already set, every field comes from it, so onSurfaceChanged sees master
		// set and skips rebuilding the world.
		if (master != null) {
			copy(master);
		}
		super.onCreate(savedInstanceState);
		mGLView = new GLSurfaceView(getApplication());
		
        mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
            /*
             *  Tries depth buffer sizes from 16 bits downwards and takes
             *  the last matching config of the first size that works.
             */
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
               	EGLConfig[] configs = new EGLConfig[100];
               	int[] value = new int[1];
               	EGLConfig finalConfig = null;
               	
               	// d takes the values 16, 12 and 8, with at least 4 bits per colour channel and no
               	// alpha; if no size matches, null is returned.
               	for (int d = 16; d > 4; d -= 4){
               		Logger.log("Searching with depth of '"+Integer.toString(d)+"' bits.");
               		int[] configSpec2 = new int[] { 
               				EGL10.EGL_RED_SIZE,		4, 
               				EGL10.EGL_GREEN_SIZE,	4,
               				EGL10.EGL_BLUE_SIZE,	4,
               				EGL10.EGL_ALPHA_SIZE,	0,
               				EGL10.EGL_DEPTH_SIZE,	d,
               				EGL10.EGL_NONE 
               		};               
               		// value[0] receives the number of matches, which is at most configs.length
               		// (100).
               		egl.eglChooseConfig(display, configSpec2, configs, configs.length, value);
               		for (int v = 0; v < value[0]; v++) {
                       	Logger.log("   Candidate " + Integer.toString(v + 1) + ":");
    	                	}
               		if (value[0] > 0) {
               			finalConfig = configs[value[0] - 1];
               			Logger.log("Best Config: " + finalConfig);
               			return finalConfig;
               		}
               	}
				
				return finalConfig;
            }
        });

		renderer = new MyRenderer();
		mGLView.setRenderer(renderer);
		setContentView(mGLView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Copies each field declared in the source's class, private and static ones included, onto
	 * this object; src is master, a TankActivity, so the fields line up. Any reflection failure is
	 * rethrown unchecked.
	 */
	private void copy(Object src) {
		try {
			Logger.log("Copying data from master Activity!");
			Field[] fs = src.getClass().getDeclaredFields();
			for (Field f : fs) {
				f.setAccessible(true);
				f.set(this, f.get(src));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	class MyRenderer implements GLSurfaceView.Renderer {
		private long time = System.currentTimeMillis();

		private boolean stop = false;

		public MyRenderer() {
			}

		public void stop() {
			stop = true;
			}

		/**
		 * Runs on every surface size change: the frame buffer is always recreated at the new size,
		 * but the world, textures, tank and sounds are built only while no master exists.
		 */
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			if (fb != null) {
				fb.dispose();
			}
			fb = new FrameBuffer(gl, w, h);

			if (master == null) {
				world = new World();
				
				SetupTextures.setupTextures(getResources());

				tank = new Tank(world);
				Tank.setIntro();
				
				Sound.initSounds(TankActivity.this);

				GameSession.setSound(Sound.getInstance());
				
				PlayerArmyTank.setSound(Sound.getInstance());
				
				MemoryHelper.compact();

				if (master == null) {
					Logger.log("Saving master Activity!");
					master = TankActivity.this;
					}
				}
			}
		
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

		/**
		 * Example of the frame-rate average: with 90 frames over 3400 ms, (t - time) / 1000 is
		 * long division giving 3, so avgFps is 30. An exception from a frame is logged, and the
		 * next frame still runs.
		 */
		public void onDrawFrame(GL10 gl) {
			try{
				if (!stop) {
					gameLoop(fb, avgFps);				

					long t = System.currentTimeMillis();
					if (t - time >= 3000) {
						avgFps = (fps / ((t - time) / 1000));
						Logger.log(Float.toString(avgFps) + "fps");
						Tank.setFps(avgFps);
						fps = 0;
						time = System.currentTimeMillis();
					}
					fps++;
				} else {
					if (fb != null) {
						fb.dispose();
						fb = null;
						}
					}
				}catch (Exception e){Logger.log(e, 2);}
			}
		
		private void gameLoop(FrameBuffer fb,float avgFps){
			
			// set the screen width and height
			screenWidth = fb.getWidth();
			screenHeight = fb.getHeight();
			
			// A restart asked for on the UI thread is done here, between frames.
			if (restart) {
				restart = false;
				startGame();
			}

			// The player's tank moves on every frame in every game state, using the input flags as
			// they currently stand.
			Tank.pat.moveTank(fire, left, right, forward, up, down);
			
			if (GameSession.gameState==GameSession.GameState.PLAYING){
				gameMain(fb,avgFps);
			} else {
				gameIntroOrEnd(fb,avgFps);
			}
			// Cleared only after both paths have seen it, so one tap on the fire button fires for
			// exactly one frame.
			fire=false;
		}

		private void gameIntroOrEnd(FrameBuffer fb,float avgFps){
			Tank.setFps(avgFps);

			// empty the frame buffer
			fb.clear(RGBColor.BLUE);
			
			// show tanks, buildings and sort things out
			tank.gameLoopRender(fb,fb.getWidth(),fb.getHeight());

			if (GameSession.gameState==GameSession.GameState.INTRO){				
				tank.gameIntro(fb,fb.getWidth(),fb.getHeight());
				tank.gameLoopUpdateObjects(PlayerArmyTank.getInstance().getTransformedCenter());
			} else if (GameSession.gameState==GameSession.GameState.GAMEVER){
				tank.gameEnd(fb,fb.getWidth(),fb.getHeight());				
			}
			
            // show it all
            fb.display();
			
            // Outside play, a tap on the fire button starts the game.
            if (fire){
            	startGame();
            }

            // yield to any other threads/processes
            Thread.yield();
		}
		
		/**
		 * Shared by the fire button, the menu restart and a drag outside play; the frame rate
		 * passed to Tank is reset to 20 before the new game.
		 */
		private void startGame(){
			Tank.setFps(20);
			GameSession.setGamePlay();
 		    tank.resetGame(); 
		}
		
		private void gameMain(FrameBuffer fb,float avgFps){
			Tank.setFps(avgFps);

			// empty the frame buffer
			fb.clear(RGBColor.BLUE);
			
			// show tanks, buildings and sort things out
			tank.gameLoopRender(fb,fb.getWidth(),fb.getHeight());
			tank.gameLoopUpdateObjects(PlayerArmyTank.getInstance().getTransformedCenter());
            
			//show trackerball
			showTrackerBall(fb);

			// fire button and forward button
			Texture goStop;
			// forward is toggled by taps in the second quarter of the bottom strip; while it is
			// on, the button shows stop and the rumble plays.
			if (forward){
            	goStop = TextureManager.getInstance().getTexture("stop");
            	Sound.getInstance().tankRumble();
            }else{
            	goStop = TextureManager.getInstance().getTexture("go");
            	Sound.getInstance().stopRumble();
            }
			
			// blit forward stop to the screen
			fb.blit(goStop,0,0,screenWidth/4,screenHeight-128,128,128,true);

			// fire button
			Texture fireButton = TextureManager.getInstance().getTexture("fire");
			// Both buttons are 128 pixels square at the bottom edge, starting at a quarter and at
			// a half of the width, matching the sections that forwardAndFire tests.
			fb.blit(fireButton,0,0,screenWidth/2,screenHeight-128,128,128,true);

            // show it all
            fb.display();
            
            
            // yield to any other threads/processes
            Thread.yield();

			// sleepTime drops by one while avgFps is under 20 and rises while it is over 30, held
			// within 0 to 20 ms. On the first frame avgFps is 20, so the starting 25 ms is slept
			// once and then clamped to 20.
			try {
				Thread.sleep(sleepTime);
				// if less than 20 then yield more time
				if (avgFps < 20)
					sleepTime--;
				if (avgFps > 30)
					sleepTime++;
				if (sleepTime < 0)
					sleepTime=0;
				if (sleepTime > 20)
					sleepTime=20;
			} catch (InterruptedException e) {
			}
			
		}
		
	}

	/**
	 * Each event that is not returned early, such as a move, sleeps 15 ms, which slows the stream
	 * of move events; its result comes from the superclass.
	 */
	public boolean onTouchEvent(MotionEvent me) {

		boolean res = true;
		float xd;
		float yd;

		// A press clears the twist state and anchors the trackerball at the touch point, then
		// checks the bottom buttons.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			xpos = me.getX();
			ypos = me.getY();
			
			finger = FingerDirection.NONE;
			
			left=false;
			right=false;
			pressed = true;
			timePressed = System.currentTimeMillis();
			
			forwardAndFire(xpos,ypos);
			return true;
		} else if (me.getAction() == MotionEvent.ACTION_UP) {
			xpos = -1;
			ypos = -1;
            pressed = false;
			left=false;
			right=false;
			finger = FingerDirection.NONE;
			return true;
		} else if (me.getAction() == MotionEvent.ACTION_MOVE) {

			// Any drag outside play starts a new game on the next frame.
			if (GameSession.gameState != GameSession.GameState.PLAYING){
				restart = true;
			}
			
			
			// trackerball
			right=false;
			left=false;
			up=false;
			// up and down are cleared on every move, and this handler never sets them.
			down=false;
			
            xd = me.getX();
            yd = me.getY();
            
    		trackerBall(xd,yd);
    		
    		// gun elevation
    		gunElevate(xd,yd);
    		
    		// the finger movement takes precedence over trackerball
			if (finger==FingerDirection.ANTICLOCKWISE){
				left = true;
			}
			if (finger==FingerDirection.CLOCKWISE){
				right = true;
			}

		}

		try {
			Thread.sleep(15);
		} catch (InterruptedException e) {
		}

		res = super.onTouchEvent(me);

		return res;
	}


	// to handle moving and shooting
    public static int SENSITIVITY = 5;

    public static int buttonWidth = 512;

	/**
	 * Acts only in the bottom 20% of the screen, split into quarter-width sections. With width
	 * 800, a tap at x 250 is section 1 and toggles forward, and a tap at x 450 is section 2 and
	 * fires; sections 0 and 3 do nothing.
	 */
	private void forwardAndFire(float xd, float yd) {

		// only if in button area
		if (!(yd < screenHeight-(screenHeight*0.2))){

			int sectionX = ((int)xd / (screenWidth/4));
			
			// forward
			if (sectionX == 1){
				if (forward){
					forward=false;
				}else{
					forward=true;
				}
			}
		
			// fire
			if (sectionX == 2){
				fire=true;
			}

		}

	}

	/**
	 * Used only in the right 20% of the width. The touch is measured from the bottom: with height
	 * 800, the lower 600 pixels are split into GUN_MAX bands, so a touch 300 pixels up gives about
	 * half of GUN_MAX.
	 */
	private void gunElevate(float xd, float yd) {

		int y,level;
		
		if (xd < (screenWidth-(screenWidth*0.2))) return;
		
		// got to invert the yd
		y = (int)(fb.getHeight()-yd);

		// divide three quarters of the screen height into GUN_MAX levels
		level = y / ((int)(fb.getHeight()*0.75)/PlayerArmyTank.GUN_MAX);
		Tank.pat.setGunLevel(level);
		
		Logger.log("Tank level ="+level+" yd="+yd);
	}

	/**
	 * Works only in the left quarter of the width. While no direction is set, a move of more than
	 * 10 pixels on either axis from the anchor sets it: leftward gives ANTICLOCKWISE, rightward
	 * CLOCKWISE, and the anchor moves to the new point. A purely vertical move updates the anchor
	 * but leaves the direction NONE. A set direction holds until a move lands within 10 pixels of
	 * the anchor more than 100 ms after the twist.
	 */
	private void trackerBall(float xd, float yd) {

		final float MUST_MOVE_THIS_MUCH = 10;
		float xDiff,xDiffSize, yDiff,yDiffSize;
		long now;
		
		if (xd > (screenWidth/4) ){
			return;
		}
		
		if (yd < screenHeight-(screenHeight*4)) return;

		xDiff = xd - xpos;
		xDiffSize=Math.abs(xDiff);
		yDiff = yd - ypos;
		yDiffSize=Math.abs(yDiff);
		now = System.currentTimeMillis();
		
		// trying to detect twist of the finger
		if (finger==FingerDirection.NONE && (xDiffSize > MUST_MOVE_THIS_MUCH || yDiffSize > MUST_MOVE_THIS_MUCH) ){
			if (xDiff<0){
				finger = FingerDirection.ANTICLOCKWISE;
			}
			if (xDiff>0){
				finger = FingerDirection.CLOCKWISE;
			}
		    Logger.log("xDiff == "+xDiff+" yDiff="+yDiff);
		    fingerMoveTime = now;
			xpos = xd;
			ypos = yd;
		} else if ((xDiffSize <= MUST_MOVE_THIS_MUCH && yDiffSize <= MUST_MOVE_THIS_MUCH)
				&& (now - fingerMoveTime > 100)){
			finger = FingerDirection.NONE;
		}
	}

	/**
	 * Draws the 256-pixel trackerball at the left edge, with its top at half the screen height.
	 */
	private void showTrackerBall(FrameBuffer fb) {
		// trackerball
		Texture trackerTexture;
		trackerTexture = TextureManager.getInstance().getTexture("trackerball");
		fb.blit(trackerTexture,0,0,0,fb.getHeight()/2,256,256,true);
	}
	
	protected boolean isFullscreenOpaque() {
        // Return true if this activity fully occupies the entire window area and
        // fills every pixel with opaque content.
        return true;
    }

}
