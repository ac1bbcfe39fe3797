/*
 * Sound events the game can trigger; Sound plays each one through an Android SoundPool.
 */
package game.tank;

public interface SoundEngine {
	public void explode();

	public void death();

	public void enemyDeath();

	public void tankRumble();
}
