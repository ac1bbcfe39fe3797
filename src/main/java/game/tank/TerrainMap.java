/*
 * Lays out enemy tanks, buildings and maze blocks from a text grid and keeps them for the game
 * loop. resetMapObjects walks the grid and takes objects from static pools whose members persist
 * across resets. It places those objects in Tank.world and records the totals as the session's
 * objectives, and mainLoopCall then runs each placed object's logic. resetMapObjects must run
 * before mainLoopCall, addMapToWorld or getAllObjectsOnTheMap, because the per-game lists are null
 * until then.
 */
package game.tank;

import com.threed.jpct.Logger;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class TerrainMap {

	public static String copyright="Copyright Sample Author 2011";

	
	/**
	 * Each row is one z step and each character one x step: T places an enemy tank, B a building
	 * and W a maze block, while any other character leaves the cell empty.
	 */
	static String[] map = new String [] {
											"T  T              T ",
											"                    ",
											"       B            ",
											"                    ",
											"  T           B     ",
											"             W      ",
										    "        T           ",
										    "                    ",
										    "                    ",
										    "             W      ",
	 										"                    ",
	 										"                    ",
	 										"      W             ",
										    "                    ",
										    "                    ",
										    "     W              ",
										    "                    ",
										    "          B         ",
										    "                    ",
										    "T                   T"
										};
	
	/**
	 * Static pools whose objects are reused from game to game; each free counter indexes the last
	 * entry handed out.
	 */
	static ArrayList<EnemyTank> enemyTanks = new ArrayList<EnemyTank>(100); 
	static ArrayList<BasicBuilding> basicBuilding = new ArrayList<BasicBuilding>(100);
	static ArrayList<MazeBlock> mazeBlocks = new ArrayList<MazeBlock>(100);

	// so we have access everywhere
	private static TerrainMap me = new TerrainMap();
	
	// all these will be added to the world
	private ArrayList<BasicBuilding> buildingAll;
	private ArrayList<EnemyTank> etAll;
	private ArrayList<MazeBlock> mazeBlockAll;
	
	int totalTanks = 0;
	int totalBuildings = 0;
	int totalMazeBlocks = 0;
	
	/**
	 * -1 means nothing has been handed out since the last reset.
	 */
	int freeTanks = -1;
	int freeBuildings = -1;
	int freeMaze = -1;
	
	/**
	 * Map objects in a free list way.  So lets have that list
	 */
	public EnemyTank getEnemyTank(){
		
		EnemyTank et;
		
		// The counter advances first, so after a reset the pool hands out entries 0, 1, 2 in
		// order. A new object is made only when the counter reaches the pool size, and the other
		// two getters work the same way.
		freeTanks++;
		if (freeTanks>=enemyTanks.size()) {
			et = new EnemyTank();
			enemyTanks.add(et);
		}
			
		et = enemyTanks.get(freeTanks);
		
		Logger.log("return "+et.getName()+" "+freeTanks);
		
		return et;
	}

	/**
	 * Map objects in a free list way.  So lets have that list
	 */
	public MazeBlock getMazeBlock(){
		
		MazeBlock mb;
		
		freeMaze++;
		if (freeMaze>=mazeBlocks.size()) {
			mb = new MazeBlock();
			mazeBlocks.add(mb);
		}
			
		mb = mazeBlocks.get(freeMaze);
		
		Logger.log("return "+mb.getName()+" "+freeMaze);
		
		return mb;
	}

	/**
	 * Map objects in a free list way.  So lets have that list
	 */
	public BasicBuilding getBuilding(){
		
		BasicBuilding bb;
		
		freeBuildings++;
		if (freeBuildings>=basicBuilding.size()) {
			bb = new BasicBuilding();
			basicBuilding.add(bb);
		}
			
		bb = basicBuilding.get(freeBuildings);
		
		Logger.log("return "+bb.getName()+" "+freeBuildings);
		
		return bb;
	}
	

	public static TerrainMap getInstance(){
		return me;
	}
	
	/**
	 * Adds every placed object to the given world; resetMapObjects already adds them to
	 * Tank.world.
	 */
	public void addMapToWorld(World world){
		
		Logger.log("adding terrain objects to world");
		
		for (EnemyTank et:etAll){
			world.addObjects(et.getObjects());
			Logger.log("Added to world "+et.getName());
		}

		for (BasicBuilding bt:buildingAll){			
			world.addObject(bt);
			Logger.log("Added to world "+bt.getName());
		}
		
		for (MazeBlock mb:mazeBlockAll){			
			world.addObject(mb);
			Logger.log("Added to world "+mb.getName());
		}
	
	}

	public void resetMapObjects(){
		Logger.log("Reset terrain map objects");

		etAll = new ArrayList<EnemyTank>();
		buildingAll = new ArrayList<BasicBuilding>();
		mazeBlockAll = new ArrayList<MazeBlock>();
		
		freeTanks=-1;
		freeBuildings=-1;
		freeMaze=-1;
		
		totalTanks = 0;
		totalBuildings = 0;
		totalMazeBlocks = 0;
		
		int objectWidth;
		BasicBuilding bb;
		MazeBlock mb;
		EnemyTank et;
		SimpleVector here;
		float y=-900;
		float x,z;
		// With the default 500-unit size, the grid starts at the -250 corner on both axes.
		z = -(Terrain.TerrainZ/2);
		
		for (String line:map){
			x=-(Terrain.TerrainX/2);
			// Cell width is worked out per row; with 20 characters it is 25 units. For example,
			// the B in row 2, column 7 lands at x = -250 + 7*25 = -75 and z = -250 + 2*25 = -200,
			// with every object at y = -900.
			objectWidth = Terrain.TerrainX/line.length();
			for (int column=0;column<line.length();column++){
				char c = line.charAt(column);

				if ('T' == c){
					et = getEnemyTank();
					et.reset();
					Tank.world.addObjects(et.getObjects());
					here = new SimpleVector(x,y,z);
					Logger.log("enemy tank at x="+x+" y="+y+" z="+z);
					et.positionObject(here);
					etAll.add(et);
					totalTanks++;
				} else if ('B' == c){
					
					bb = getBuilding();
					bb.reset();
					Tank.world.addObject(bb);
					here = new SimpleVector(x,y,z);
					bb.positionObject(here);
					buildingAll.add(bb);
					totalBuildings++;

				} else if ('W' == c){
					
					mb = getMazeBlock();
					mb.reset();
					Tank.world.addObject(mb);
					here = new SimpleVector(x,y,z);
					mb.positionObject(here);
					mazeBlockAll.add(mb);
					totalMazeBlocks++;

				}
				x+=objectWidth;
				}
			z+=Terrain.TerrainZ/map.length;
			}
		
		// Only tanks and buildings count toward the objectives; maze blocks are left out.
		GameSession.getInstance().setObjectives(totalTanks, totalBuildings);

	}
	
	/**
	 * Runs each object's logic against the player's position: tanks first, then buildings, then
	 * maze blocks.
	 */
	public void mainLoopCall(SimpleVector playPos){
		for (EnemyTank et:etAll){
			EnemyTank.doTankLogic(et,playPos);
		}
		for (BasicBuilding bt:buildingAll){
			BasicBuilding.doBuildingLogic(bt,playPos);
		}
		for (MazeBlock mb:mazeBlockAll){
			mb.doMazeBlockLogic(playPos);
		}
	}
	
	/**
	 * Returns a new list of every placed object, with the player's tank added last.
	 */
	public ArrayList<Droid> getAllObjectsOnTheMap(){
		ArrayList<Droid> all =  new ArrayList<Droid>();
		for (EnemyTank et:etAll){
			all.add(et);
		}
		for (BasicBuilding bt:buildingAll){
			all.add(bt);
		}
		for (MazeBlock mb:mazeBlockAll){
			all.add(mb);
		}
		all.add(Tank.pat);
		return all;
	}

}
