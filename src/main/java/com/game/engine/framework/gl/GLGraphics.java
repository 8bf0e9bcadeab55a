/*
 * Holds the GL context and surface size that GLGame writes, for screens and drawing code to read;
 * both stay unset until the first surface exists.
 */
package com.game.engine.framework.gl;

import javax.microedition.khronos.opengles.GL11;

public class GLGraphics {
	GL11 gl;
	int width, height;

	public GL11 getGL() {
		return gl;
	}

	// surface size in pixels
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
