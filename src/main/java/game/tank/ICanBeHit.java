package game.tank;

/**
 * Contract for bullet targets: Gun compares distance with getRadius and explodes the bullet when
 * iHaveBeenHit returns true.
 */
public interface ICanBeHit {
	public boolean iHaveBeenHit(Gun.FIRED_BY by);
	public float getRadius();
	public void doDeathCheckAndLogic();
}
