/*
 * A game object that also carries a velocity and a state timer, both starting at zero.
 */
package com.game.engine.framework;

import com.game.engine.framework.math.Vector2;

public class DynamicGameObject extends GameObject {
	public final Vector2 velocity = new Vector2();
	public float stateTime;

	public DynamicGameObject(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
