package game.tank;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * All state is static and filled by initSounds. Until it runs, getInstance returns null and
 * playSound cannot work.
 */
public class Sound implements SoundEngine {
	private static SoundPool soundPool;
	private static HashMap<Integer, Integer> soundPoolMap;
	private static Context con;
	public static final int SOUND_EXPLOSION = 1;
	public static final int ENEMY_DEATH = 2;
	public static final int DEATH = 3;
	public static final int TANK_RUMBLE = 4;
	private static Sound me = null;
	// The stream the rumble plays on, 0 while it is not playing.
	private static int rumbleStream = 0;

	public static Sound getInstance() {
		return me;
	}

	public static void initSounds(Activity activity) {
		con = activity.getApplicationContext();
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);//at most 2 streams at once
		// a new pool plays no rumble yet
		rumbleStream = 0;
		soundPoolMap = new HashMap<Integer, Integer>();
		// Maps the public constants to the ids that load returns. The sound files are stored as
		// drawable resources.
		soundPoolMap.put(SOUND_EXPLOSION,
				soundPool.load(con, R.drawable.oggsmallexplosion, 1));
		soundPoolMap.put(DEATH,
				soundPool.load(con, R.drawable.oggdeath, 1));
		soundPoolMap.put(ENEMY_DEATH,
				soundPool.load(con, R.drawable.oggenemydeath, 1));
		soundPoolMap.put(TANK_RUMBLE,
				soundPool.load(con, R.drawable.revitup, 1));
		me = new Sound();
	}

	public int playSound(int sound) {
		return playSound(sound, 1.0f);
	}

	/**
	* @param sound The ID of the sound to play.
	* @param speed if = 1 played normally, 2 double speed
	* @return the stream id, 0 if it did not play
	*/
	public int playSound(int sound, float speed) {
		AudioManager mgr = (AudioManager) con
		.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr
		.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Follows the music stream volume; for example, 6 of 15 gives 0.4 on both channels.
		float volume = streamVolumeCurrent / streamVolumeMax;
		// An id missing from the map returns null, and unboxing it throws NullPointerException.
		return soundPool.play(soundPoolMap.get(sound), volume, volume, 1, /*non looping*/0, speed);
	}

	@Override
	public void explode() {
		playSound(SOUND_EXPLOSION);
	}

	@Override
	public void death() {
		playSound(DEATH);
	}

	@Override
	public void enemyDeath() {
		playSound(ENEMY_DEATH);
	}

	@Override
	public void tankRumble() {
		// Started once, not again each frame while it plays.
		if (rumbleStream == 0) {
			rumbleStream = playSound(TANK_RUMBLE);
		}
	}

	public void stopRumble() {
		soundPool.stop(rumbleStream);
		rumbleStream = 0;
	}
}
