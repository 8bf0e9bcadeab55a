/*
 * Keeps an asset image's file name and filter choice so it can be uploaded to GL at any time on
 * the render thread. load decodes the image through the game's FileIO, records its size for
 * TextureRegion, creates a GL texture name and uploads the pixels. bind makes that name current
 * for SpriteBatch. reload repeats the whole upload for a recreated context.
 */
package com.game.engine.framework.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import com.game.engine.framework.gl.GLGame;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

// An asset PNG. The constructor makes no GL calls; load() runs on the GL thread.
public class Texture {
	private final GLGame game;
	private final String fileName;
	private final int minFilter, magFilter;
	private int textureId;
	int width, height;

	// filter option 1 = linear, otherwise nearest
	public Texture(GLGame game, String fileName, int minFilterOpt, int magFilterOpt) {
		this.game = game;
		this.fileName = fileName;
		// Example: options (1, 0) give linear minification and nearest magnification.
		minFilter = minFilterOpt == 1 ? GL10.GL_LINEAR : GL10.GL_NEAREST;
		magFilter = magFilterOpt == 1 ? GL10.GL_LINEAR : GL10.GL_NEAREST;
	}

	public void load() {
		Bitmap bitmap;
		try (InputStream in = game.getFileIO().readAsset(fileName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture " + fileName, e);
		}
		// Width and height must be set before any TextureRegion is made on this texture.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		GL11 gl = game.getGLGraphics().getGL();
		int[] ids = new int[1];
		// Each call asks GL for a fresh texture name.
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
		// Uploads mip level 0 in the bitmap's own format and type.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// Unbinding keeps later texture calls from changing this texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// The pixels now live in GL, so the bitmap's memory is released.
		bitmap.recycle();
	}

	// after the GL context was lost
	public void reload() {
		load();
	}

	public void bind() {
		// Before load, textureId is 0, which binds GL's default texture.
		game.getGLGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
