/*
 * Sets up an orthographic projection over the whole surface so that the view area, scaled by zoom,
 * is centred on position, and maps touches back into the same world coordinates.
 */
package com.game.engine.framework.graphics;

import com.game.engine.framework.gl.GLGraphics;
import com.game.engine.framework.math.Vector2;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

// 2D camera: position is the centre of the view, y up.
public class Viewport {
	public final Vector2 position;
	public float zoom = 1;
	public final float viewWidth, viewHeight;
	private final GLGraphics glGraphics;

	public Viewport(GLGraphics glGraphics, float viewWidth, float viewHeight) {
		this.glGraphics = glGraphics;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		position = new Vector2(viewWidth / 2, viewHeight / 2);
	}

	public void setViewportAndMatrices() {
		GL11 gl = glGraphics.getGL();
		// zoom scales the visible area: zoom 2 on an 8 by 12 view shows 16 by 24 units.
		float halfWidth = viewWidth * zoom / 2, halfHeight = viewHeight * zoom / 2;
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Near 1 and far -1 keep flat sprites at z 0 inside the clipping range.
		gl.glOrthof(position.x - halfWidth, position.x + halfWidth,
				position.y - halfHeight, position.y + halfHeight, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	// screen pixels (y down) to world units, in place
	public void touchToWorld(Vector2 touch) {
		// Example: surface 480 by 800, view 8 by 12, zoom 1, position (4, 6); pixel (240, 200)
		// scales to (4, 9), and shifting by position minus half the view leaves (4, 9).
		touch.x = touch.x / glGraphics.getWidth() * viewWidth * zoom;
		// y is flipped because touch pixels grow downward while world y grows upward.
		touch.y = (1 - touch.y / glGraphics.getHeight()) * viewHeight * zoom;
		touch.add(position).sub(viewWidth * zoom / 2, viewHeight * zoom / 2);
	}
}
