/*
 * Registers every texture the game looks up by name in jPCT's global TextureManager, built from
 * Android resources. There are three kinds: raw resources read straight from a stream, drawables
 * converted to bitmaps and rescaled to fixed square sizes, and 10x10 solid-colour textures.
 * Several keys differ from their resource names: letter comes from alpha, exploded from explosion,
 * intro from title, building from pbuilding, and ground from groundplay. Other code must use the
 * registered key, not the resource name.
 */
package game.tank;

import android.content.res.Resources;

import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.util.BitmapHelper;

public class SetupTextures {
	public static void setupTextures(Resources res) {
        TextureManager textureManager = TextureManager.getInstance();
        textureManager.addTexture("trackerball", new Texture(res.openRawResource(R.drawable.trackerball)));
		textureManager.addTexture("go", new Texture(res.openRawResource(R.drawable.go)));
		textureManager.addTexture("stop", new Texture(res.openRawResource(R.drawable.stop)));
		textureManager.addTexture("fire", new Texture(res.openRawResource(R.drawable.fire)));
		textureManager.addTexture("letter", new Texture(res.openRawResource(R.drawable.alpha)));
		// Converted and rescaled to 256x256, because jPCT textures need power-of-two sides. The
		// building and explosion textures below use the same steps at 64 and 128.
		Texture groundTxt = new Texture(BitmapHelper.rescale(
	     		BitmapHelper.convert(res.getDrawable(R.drawable.groundplay)), 256, 256));
        TextureManager.getInstance().addTexture("ground", groundTxt);
		// A 10x10 solid colour is enough for surfaces that only need a flat tint, such as green,
		// gun, wheel and the other colour keys below.
		textureManager.addTexture("green", new Texture(10, 10, RGBColor.GREEN));
		textureManager.addTexture("arrowkeys", new Texture(res.openRawResource(R.drawable.arrowkeys)));
		textureManager.addTexture("gun", new Texture(10, 10, RGBColor.RED));
		textureManager.addTexture("camouflage", new Texture(10, 10, new RGBColor(78, 178, 62)));
		textureManager.addTexture("wheel", new Texture(10, 10, new RGBColor(0, 0, 4)));
		textureManager.addTexture("yellow", new Texture(10, 10, new RGBColor(255, 255, 0)));
		textureManager.addTexture("orange", new Texture(10, 10, new RGBColor(255, 128, 0)));
		textureManager.addTexture("red", new Texture(10, 10, RGBColor.RED));
		Texture buildTxt = new Texture(BitmapHelper.rescale(
	     		BitmapHelper.convert(res.getDrawable(R.drawable.pbuilding)), 64, 64));
		textureManager.addTexture("building", buildTxt);
		Texture explosionTxt = new Texture(BitmapHelper.rescale(
	     		BitmapHelper.convert(res.getDrawable(R.drawable.explosion)), 128, 128));		
		textureManager.addTexture("exploded", explosionTxt);
		textureManager.addTexture("maze", new Texture(10, 10, new RGBColor(185, 122, 87)));
		textureManager.addTexture("gunlevel", new Texture(res.openRawResource(R.drawable.gunlevel)));
		textureManager.addTexture("intro", new Texture(res.openRawResource(R.drawable.title)));
		textureManager.addTexture("welldone", new Texture(res.openRawResource(R.drawable.welldone)));
	}
}
