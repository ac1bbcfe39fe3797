/*
 * Builds the ground as one jPCT object. A static template plane is created once, given the ground
 * texture and rolling hills baked into its mesh. Each Terrain copies that plane and registers
 * itself as the instance that getInstance returns.
 */
package game.tank;

import com.threed.jpct.GenericVertexController;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class Terrain extends Object3D  {
	
	/**
	 * Terrain deals with the graphics of the terrain
	 */
	private static final long serialVersionUID = 1L;

	public static String name = "terrain";

	// size of the terrain
	public static int TerrainX = 500;
	public static int TerrainZ = 500;
	
	// so everybody knows where it is
	private static Terrain me; 
	
	static Object3D plane = Primitives.getPlane(20, 30.0f);
	static {
		plane.rotateX((float)(Math.PI/2));
		plane.setSpecularLighting(true);
		// check against others and self
		plane.setCollisionMode(3);
		plane.setTexture("ground");
		Mesh planeMesh = plane.getMesh();
		// The controller runs once and is then removed, so the hills are baked into the mesh
		// rather than recomputed.
		planeMesh.setVertexController(new Mod(), false);
		planeMesh.applyVertexController();
		planeMesh.removeVertexController();
		plane.enableLazyTransformations();
		
	}
	
	public Terrain(Object3D source) {
		super(source);
	}
	
    private static class Mod extends GenericVertexController {
    	private static final long serialVersionUID = 1L;
        
		public void apply() {
        	SimpleVector[] s = getSourceMesh(); 
            SimpleVector[] d = getDestinationMesh();
            for (int i=0; i<s.length; i++) {
            	double dd = 50.0;
                
                // make the ground undulate
                d[i].z = s[i].z - 10*((float)Math.sin(s[i].x/dd)+(float)Math.cos(s[i].y/dd));
                d[i].x = s[i].x;
                d[i].y = s[i].y;
            }
        }
    }
	
	public Terrain(){
		super(plane);
		// getInstance returns the most recently built Terrain, or null before any is built.
		me = this;

        // check against others and self
        setCollisionMode(3);
		
		setName(name);
	}
	
	public static Terrain getInstance(){
		return me;
	}

}
