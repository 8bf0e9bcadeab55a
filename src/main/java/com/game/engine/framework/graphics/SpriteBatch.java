/*
 * Collects textured quads into a float array and draws them with one glDrawElements call per
 * flush. Callers bind a texture with beginBatch, add sprites with drawSprite, and call endBatch to
 * draw. When the array is full, drawSprite flushes on its own and carries on with the same bound
 * texture. The index buffer is filled once in the constructor, since every quad repeats the same
 * pattern shifted by four vertices.
 */
package com.game.engine.framework.graphics;

import com.game.engine.framework.gl.GLGraphics;
import com.game.engine.framework.math.Vector2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

// Quads in client-side arrays; per vertex x, y, u, v, r, g, b, a.
public class SpriteBatch {
	/**
	 * STRIDE is the byte distance between vertices: 8 floats of 4 bytes each, 32.
	 */
	private static final int VERTEX_SIZE = 8, STRIDE = VERTEX_SIZE * 4;
	private final GLGraphics glGraphics;
	private final int maxSprites;
	private final float[] verticesBuffer;
	private final FloatBuffer vertices;
	private final ShortBuffer indices;
	private int bufferIndex, numSprites;

	public SpriteBatch(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		verticesBuffer = new float[maxSprites * 4 * VERTEX_SIZE];
		// The GL pointer calls read these direct native-order buffers; the float array is the
		// staging copy drawSprite writes into.
		vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Six shorts of 2 bytes per sprite, for the quad's two triangles.
		indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// Corners are written lower-left, lower-right, upper-right, upper-left, giving triangles
		// (0, 1, 2) and (2, 3, 0). Indices past 32767 wrap to negative shorts but are read as
		// unsigned, so up to 16384 sprites stay addressable.
		for (int i = 0; i < maxSprites * 4; i += 4)
			indices.put(new short[] { (short) i, (short) (i + 1), (short) (i + 2), (short) (i + 2), (short) (i + 3), (short) i });
	}

	public void beginBatch(Texture texture) {
		// The batch does not keep the texture; it stays bound until something binds another.
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		// An empty batch makes no GL calls.
		if (numSprites > 0) {
			GL11 gl = glGraphics.getGL();
			vertices.clear();
			// Only the floats written since the last flush are copied, bufferIndex of them.
			vertices.put(verticesBuffer, 0, bufferIndex);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			// Position, texture coordinates and colour share one buffer, read from float offsets
			// 0, 2 and 4 with the same stride.
			vertices.position(0);
			gl.glVertexPointer(2, GL10.GL_FLOAT, STRIDE, vertices);
			vertices.position(2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, vertices);
			vertices.position(4);
			gl.glColorPointer(4, GL10.GL_FLOAT, STRIDE, vertices);
			indices.position(0);
			// Six indices per sprite: 3 sprites draw 18 indices, 6 triangles.
			gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
		// Reset even when nothing was drawn, so the next drawSprite starts at the front of the
		// array.
		numSprites = 0;
		bufferIndex = 0;
	}

	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		drawSprite(x, y, width, height, 0, region, 1);
	}

	public void drawSprite(float x, float y, float width, float height, TextureRegion region, float alpha) {
		drawSprite(x, y, width, height, 0, region, alpha);
	}

	public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
		drawSprite(x, y, width, height, angle, region, 1);
	}

	// (x, y) is the centre, angle in degrees counter-clockwise
	public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region, float alpha) {
		// A full batch is drawn right away, so any number of sprites can be added; the texture
		// bound by beginBatch stays in use.
		if (numSprites == maxSprites) endBatch();
		float cos = (float) Math.cos(angle * Vector2.TO_RADIANS), sin = (float) Math.sin(angle * Vector2.TO_RADIANS);
		// Alpha is clamped to 0..1, so 1.5 draws fully opaque and -0.2 invisible.
		float halfWidth = width / 2, halfHeight = height / 2, a = Math.max(0, Math.min(1, alpha));
		// The bottom corners take v2 and the top ones v1 because regions measure v downward from
		// the texture's top while world y points up.
		vertex(x, y, -halfWidth, -halfHeight, cos, sin, region.u1, region.v2, a);
		vertex(x, y, halfWidth, -halfHeight, cos, sin, region.u2, region.v2, a);
		vertex(x, y, halfWidth, halfHeight, cos, sin, region.u2, region.v1, a);
		vertex(x, y, -halfWidth, halfHeight, cos, sin, region.u1, region.v1, a);
		numSprites++;
	}

	private void vertex(float x, float y, float dx, float dy, float cos, float sin, float u, float v, float a) {
		// Rotates the corner offset about the centre: at 90 degrees, offset (1, 0) lands at about
		// (x, y + 1).
		verticesBuffer[bufferIndex++] = x + dx * cos - dy * sin;
		verticesBuffer[bufferIndex++] = y + dx * sin + dy * cos;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
		// Colour is white, so the texture shows unchanged apart from alpha.
		verticesBuffer[bufferIndex++] = 1;
		verticesBuffer[bufferIndex++] = 1;
		verticesBuffer[bufferIndex++] = 1;
		verticesBuffer[bufferIndex++] = a;
	}
}
