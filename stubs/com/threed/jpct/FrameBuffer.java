// Stand-in for jPCT's FrameBuffer (the real engine is not served by any registry): a 2D buffer of
// ARGB pixels that clear and blit fill; no 3D drawing. On the desktop, enableRenderer opens an
// LWJGL 2 window and displayGLOnly shows the pixels in it.
package com.threed.jpct;

import java.awt.Color;
import java.nio.IntBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL14;

public class FrameBuffer {
	public static final int SAMPLINGMODE_NORMAL = 0;

	final int width, height;
	final int[] pixels;
	private IPaintListener listener;
	private boolean windowOpen = false;
	private IntBuffer glPixels;

	/** Android: gl may be null, nothing is drawn with it. */
	public FrameBuffer(GL10 gl, int width, int height) {
		this(width, height, SAMPLINGMODE_NORMAL);
	}

	public FrameBuffer(int width, int height, int samplingMode) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	public void clear(RGBColor color) {
		Arrays.fill(pixels, color.argb);
	}

	public void clear(Color color) {
		Arrays.fill(pixels, color.getRGB());
	}

	/**
	 * Copies that block of the texture, clipped to the texture and this buffer; when transparent,
	 * black texels are left out.
	 */
	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int w, int h, boolean transparent) {
		for (int y = 0; y < h; y++) {
			int sy = srcY + y, dy = destY + y;
			if (sy < 0 || sy >= src.height || dy < 0 || dy >= height) {
				continue;
			}
			for (int x = 0; x < w; x++) {
				int sx = srcX + x, dx = destX + x;
				if (sx < 0 || sx >= src.width || dx < 0 || dx >= width) {
					continue;
				}
				int texel = src.pixels[sy * src.width + sx];
				if (!transparent || !isBlack(texel)) {
					pixels[dy * width + dx] = texel | 0xFF000000;
				}
			}
		}
	}

	/** Black with some room for JPEG noise. */
	private static boolean isBlack(int argb) {
		return (argb >> 16 & 255) < 16 && (argb >> 8 & 255) < 16 && (argb & 255) < 16;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getOutputWidth() {
		return width;
	}

	public int getOutputHeight() {
		return height;
	}

	/** Android: nothing to show on. */
	public void display() {
	}

	public void disableRenderer(int renderer) {
	}

	/** Opens the window, width x height, titled Config.glWindowName. */
	public void enableRenderer(int renderer, int priority) {
		if (renderer != IRenderer.RENDERER_OPENGL) {
			return;
		}
		try {
			Display.setDisplayMode(new DisplayMode(width, height));
			Display.setTitle(Config.glWindowName);
			Display.create();
			windowOpen = true;
		} catch (LWJGLException e) {
			throw new RuntimeException("Can't open the window", e);
		}
	}

	/** Shows the pixels in the window, row 0 at the top. */
	public void displayGLOnly() {
		if (glPixels == null) {
			glPixels = BufferUtils.createIntBuffer(pixels.length);
		}
		glPixels.clear();
		glPixels.put(pixels).flip();
		GL14.glWindowPos2i(0, height);
		GL11.glPixelZoom(1, -1);
		GL11.glDrawPixels(width, height, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, glPixels);
		Display.update();
		if (listener != null) {
			listener.startPainting();
			listener.finishedPainting();
		}
	}

	public void setPaintListener(IPaintListener listener) {
		this.listener = listener;
	}

	public void dispose() {
		if (windowOpen) {
			Display.destroy();
			windowOpen = false;
		}
	}
}
