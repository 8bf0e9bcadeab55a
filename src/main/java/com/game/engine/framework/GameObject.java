/*
 * Places an object by its centre and derives its bounds from that centre: centre (4, 6) with size
 * 2 by 1 gives a lower-left corner of (3, 5.5).
 */
package com.game.engine.framework;

import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

public class GameObject {
	public final Vector2 position;
	public final Rectangle bounds;

	// (x, y) is the centre
	public GameObject(float x, float y, float width, float height) {
		position = new Vector2(x, y);
		bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
	}
}
