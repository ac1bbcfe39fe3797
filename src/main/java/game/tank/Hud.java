/*
 * Draws the HUD by blitting from textures fetched by name when the class loads, so those textures
 * must be registered before Hud is first used. Text is drawn from a strip texture: each character
 * selects a 9-pixel-wide cell by its x offset, and the pen advances 11 pixels per character.
 */
package game.tank;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class Hud {
	public static String copyright = "Copyright Jane Doe 2011";
	private static Texture textLetter = TextureManager.getInstance().getTexture("letter");
	private static Texture gunlevel = TextureManager.getInstance().getTexture("gunlevel");
	private static Texture intro = TextureManager.getInstance().getTexture("intro");
	private static Texture welldone = TextureManager.getInstance().getTexture("welldone");
	
	
	public static void blitNumber (FrameBuffer buffer, String text, int number, int x, int y)
	{
		String lower = text.toLowerCase();
		int iNum;
		int textSizeWidth = 9;
		for (int i =0; i < lower.length(); i++) {
			char cNum = lower.charAt(i);
			// Digits sit at 10 times their value, and letters start at 99 in steps of 10, so 'c'
			// gives 119. Text is lower-cased first, so upper and lower case draw the same glyph.
			if ( cNum >= '0' && cNum <='9') {
				iNum= (cNum-'0')*10;
			} else if ( cNum >= 'a' && cNum <='z') {
				iNum= (cNum-'a')*10+99;
			} else
			{
				iNum= (cNum-'z'+8)*10+99;
			}
			buffer.blit(textLetter, iNum ,0, x, y, textSizeWidth, 24, true);
			x= x + textSizeWidth + 2;
		}
		// The number is drawn after the text, each digit at its digit offset.
		String sNum = Integer.toString(number);
		for (int i =0; i < sNum.length(); i++) {
			iNum = (sNum.charAt(i)-'0') ;
			iNum *= 10;
			buffer.blit(textLetter, iNum ,0, x, y, textSizeWidth, 24, true);
			x= x + textSizeWidth + 2;
		}
	}
	
	public static void blitNumber (FrameBuffer buffer, String text, int x, int y)
	{
		String lower = text.toLowerCase();
		int iNum;
		int textSizeWidth = 9;
		for (int i =0; i < lower.length(); i++) {
			char cNum = lower.charAt(i);
			if ( cNum >= '0' && cNum <='9') {
				iNum= (cNum-'0')*10;
			} else if ( cNum >= 'a' && cNum <='z') {
				iNum= (cNum-'a')*10+99;
			} else
			{
				iNum= (cNum-'z'+8)*10+99;
			}
			buffer.blit(textLetter, iNum ,0, x, y, textSizeWidth, 24, true);
			x= x + textSizeWidth + 2;
		}
	}

	public static void blitLevel(FrameBuffer buffer, int width, int height, int gunLevel) {
		int x = width - 64;
		// Splits 99% of the height into GUN_MAX steps; a height of 480 gives 475 / GUN_MAX. The
		// marker rises as the level grows, from 32 pixels above the bottom, and level 0 is drawn
		// at the level 1 position.
		int yscale = (int) (height*0.99) / PlayerArmyTank.GUN_MAX;
		int y = height-32-yscale*((gunLevel==0)?gunLevel+1:gunLevel);
		buffer.blit(gunlevel, 0, 0, x, y, 16, 16, true);
	}
	
	public static void intro(FrameBuffer buffer, int width, int height) {
		// width and height are unused; the image is blitted at a fixed size at the top-left
		// corner.
		buffer.blit(intro, 0, 0, 0, 0, 256, 256, true);
	}
	
	public static void endGame(FrameBuffer buffer, int width, int height) {
		buffer.blit(welldone, 0, 0, 0, 0, 512 , 256, true);
	}
}
