package game.tank;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TankActivityTest {
	TankActivityStart app;

	@Before
	public void launch() {
		app = TankActivityStart.launch();
	}

	@Test
	public void a1LaunchShowsTheIntro() {
		app.frames(1);
		assertEquals("intro", GameSession.getInstance().currentState());
		assertEquals(0x0000FF, app.pixel(400, 300));
	}
}
