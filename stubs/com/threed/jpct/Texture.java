// Stand-in for jPCT's Texture (the real engine is not served by any registry): the picture's
// width, height and ARGB pixels, for FrameBuffer.blit. Image files are read with javax.imageio.
package com.threed.jpct;

import android.graphics.Bitmap;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Keeps a picture as its width, height and row-major ARGB pixels, taken from an image file or
 * stream read by ImageIO, an Android Bitmap, or one fill colour.
 */
public class Texture {
	final int width, height;
	final int[] pixels;

	public Texture(InputStream is) {
		this(read(is, "stream"));
	}

	public Texture(String fileName) {
		this(read(new File(fileName), fileName));
	}

	public Texture(int width, int height, RGBColor color) {
		this(width, height, color.argb);
	}

	public Texture(int width, int height, Color color) {
		this(width, height, color.getRGB());
	}

	public Texture(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	private Texture(int width, int height, int argb) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
		Arrays.fill(pixels, argb);
	}

	private Texture(BufferedImage image) {
		width = image.getWidth();
		height = image.getHeight();
		pixels = image.getRGB(0, 0, width, height, null, 0, width);
	}

	private static BufferedImage read(Object source, String name) {
		BufferedImage image = null;
		try {
			image = source instanceof File ? ImageIO.read((File) source) : ImageIO.read((InputStream) source);
		} catch (IOException e) {
			throw new RuntimeException("Can't read texture " + name, e);
		}
		if (image == null) {
			throw new RuntimeException("Can't read texture " + name);
		}
		return image;
	}
}
