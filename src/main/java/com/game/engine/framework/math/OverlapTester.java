/*
 * Checks whether a point lies in a rectangle given by its lower-left corner and size.
 */
package com.game.engine.framework.math;

public final class OverlapTester {
	// edges count as inside
	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		return r.lowerLeft.x <= p.x && p.x <= r.lowerLeft.x + r.width
				&& r.lowerLeft.y <= p.y && p.y <= r.lowerLeft.y + r.height;
	}
}
