package game.tank;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.threed.jpct.FrameBuffer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The Android app's start under Robolectric, where no GL thread calls the renderer: Robolectric
 * builds TankActivity, then this does the GL thread's part (onSurfaceChanged once, onDrawFrame once
 * a frame) and hands touches to the activity.
 */
class TankActivityStart {
	static final int WIDTH = 800, HEIGHT = 480;
	final ActivityController<TankActivity> controller;
	TankActivity activity;
	GLSurfaceView.Renderer renderer;

	private static boolean warm = false;

	/**
	 * A new process: no first activity to copy from. The first start in a JVM loads so much that
	 * its first frame-rate sample (over the 3 s from the renderer's creation) is far off; a start
	 * before it takes that load.
	 */
	static TankActivityStart launch() {
		if (!warm) {
			warm = true;
			launch();
		}
		set(TankActivity.class, null, "master", null);
		GameSession.getInstance().start();
		return new TankActivityStart();
	}

	TankActivityStart() {
		controller = Robolectric.buildActivity(TankActivity.class).setup();
		surfaceChanged();
	}

	void surfaceChanged() {
		activity = controller.get();
		renderer = get(activity, "renderer");
		renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(null);
		}
	}

	void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		activity.onTouchEvent(e);
		e.recycle();
	}

	/** A finger down at (x, y), then moved to (toX, toY). */
	void drag(float x, float y, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
	}

	boolean played(int resource) {
		return plays(resource) > 0;
	}

	int plays(int resource) {
		return shadowOf((SoundPool) get(Sound.class, null, "soundPool")).getResourcePlaybacks(resource).size();
	}

	int pixel(int x, int y) {
		FrameBuffer fb = get(activity, "fb");
		int[] pixels = get(fb, "pixels");
		return pixels[y * fb.getWidth() + x] & 0xFFFFFF;
	}

	static <T> T get(Object o, String name) {
		return get(o.getClass(), o, name);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Class<?> c, Object o, String name) {
		try {
			return (T) field(c, name).get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Class<?> c, Object o, String name, Object value) {
		try {
			field(c, name).set(o, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
