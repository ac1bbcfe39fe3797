// Stand-in for jPCT-AE's BitmapHelper (the real engine is not served by any registry): hands on
// to Android's Bitmap classes.
package com.threed.jpct.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapHelper {
	public static Bitmap convert(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap();
	}

	public static Bitmap rescale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
