/*
 * Game object created at the given position, starting with velocity (60, 0) and zero state time.
 */
package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;

public final class Marble extends DynamicGameObject {

	public Marble(float posX, float posY)
	{
		super(posX, posY, 20, 15);
		velocity.set(60.0F, 0.0F);
		stateTime = 0.0f;
	}
}
