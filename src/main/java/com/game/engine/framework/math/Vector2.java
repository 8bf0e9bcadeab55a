/*
 * A mutable 2D vector whose operations change it in place and return it so calls chain, as
 * Viewport.touchToWorld does; cpy gives an independent copy. It also provides length, distance and
 * direction in degrees, with constants for degree-radian conversion.
 */
package com.game.engine.framework.math;

// Mutators change this vector and return it.
public class Vector2 {
	public static final float TO_RADIANS = (float) Math.PI / 180;
	public static final float TO_DEGREES = 180 / (float) Math.PI;
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 cpy() {
		return new Vector2(x, y);
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 other) {
		return set(other.x, other.y);
	}

	public Vector2 add(float x, float y) {
		return set(this.x + x, this.y + y);
	}

	public Vector2 add(Vector2 other) {
		return add(other.x, other.y);
	}

	public Vector2 sub(float x, float y) {
		return set(this.x - x, this.y - y);
	}

	public Vector2 sub(Vector2 other) {
		return sub(other.x, other.y);
	}

	public Vector2 mul(float scalar) {
		return set(x * scalar, y * scalar);
	}

	public float len() {
		return (float) Math.sqrt(x * x + y * y);
	}

	// degrees in [0, 360)
	public float angle() {
		// atan2 gives -180..180 and negatives move up by 360, so (0, -1) gives 270; the zero
		// vector gives 0.
		float angle = (float) Math.atan2(y, x) * TO_DEGREES;
		return angle < 0 ? angle + 360 : angle;
	}

	public float distance(Vector2 other) {
		float dx = x - other.x, dy = y - other.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
