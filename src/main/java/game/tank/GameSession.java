/*
 * A single shared session that holds the score, lives and remaining objectives, beside a static
 * game state. setGamePlay resets lives and score. setObjectives gives hitTank and hitBuilding
 * their counters to count down; once both reach zero, isGameOver switches the state to GAMEVER.
 * playerHit ends the game when lives drop to zero, and the sound engine is used only when one has
 * been set.
 */
package game.tank;

public class GameSession {
	
	public static enum GameState { INTRO, PLAYING, GAMEVER };
	
	public static int TANK_SCORE =1;
	public static int BUILDING_SCORE =2;
	public static int START_LIVES = 3 ;
	public static GameState gameState = GameState.INTRO;
	private static GameSession me = new GameSession();
	private static SoundEngine sound = null;
	int totalBuildings;
	int totalTanks;
	int lives = START_LIVES;
	int score = 0;
	
	private GameSession() {
	}
	
	public static GameSession getInstance() {
		return me;
	}
	
	public static void setSound(SoundEngine soundEngine) {
		sound = soundEngine; 
	}
	
	public static void setGameOver() {
		gameState = GameState.GAMEVER;
	}
	
	public static void setGamePlay() {
		gameState = GameState.PLAYING;
		me.start();
	}
	
	
	public void start() {
		lives = START_LIVES;
		score = 0;
	}
	
	public void hitTank() {
		if (sound != null) sound.enemyDeath();
		score += TANK_SCORE;
		totalTanks--;
		isGameOver();
	}
	
	public void hitBuilding() {
		if (sound != null) sound.enemyDeath();
		score += BUILDING_SCORE;
		totalBuildings--;
		isGameOver();
	}
	
	public void playerHit() {
		if (sound != null) sound.death();
		lives--;
		if (lives == 0) gameState = GameState.GAMEVER;
	}

	public int getScore()
	{
		return score;
	}
	
	public int getLives()
	{
		return lives;
	}
	
	public String currentState() {
		return gameState == GameState.GAMEVER?"game over":gameState == GameState.INTRO?"intro":"playing";
	}
	
	public boolean isGameOver() {
		boolean r = false;
		// Both counters must be exactly zero, so a call made before setObjectives, while both are
		// still zero, reports game over.
		if (totalBuildings==0 && totalTanks==0) {
			r = true;
			gameState = GameState.GAMEVER;
		}
		return r;
	}

	public void setObjectives(int totalTanks, int totalBuildings) {
		this.totalBuildings = totalBuildings;
		this.totalTanks = totalTanks;
	}
	
}
