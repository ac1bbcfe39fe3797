package game.tank;

import com.threed.jpct.Logger;

import java.io.FileReader;

/**
 * read config values from a text file
 */
public class DodgyFileReady {

	/**
	 * read a string value from file
	 * 
	 * @param def
	 *            the default string
	 * @return the value read, or the default on failure
	 */
	public static String readValue(String def) {
		String value = def;
		try {

			FileReader fr = new FileReader("C:/temp/dodgy.txt");
			// read up to 256 chars in one go
			char[] values = new char[256];
			// A single read of up to 256 chars; an empty file returns -1, which makes valueOf
			// throw and leaves the default in place.
			int r = fr.read(values, 0, values.length);
			fr.close();
			value = String.valueOf(values, 0, r);
			Logger.log("fudge level=" + value);
		} catch (Exception e) {
			e.printStackTrace();
			// hope default is ok
		}
		return value;
	}

	/**
	 * float version
	 * 
	 * @param def
	 * @return the value read, or the default on failure
	 */
	public static float readValue(float def) {
		String v = readValue(def + "");
		// Float.valueOf trims surrounding whitespace; a non-numeric value gives the default.
		try {
			return Float.valueOf(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

}
