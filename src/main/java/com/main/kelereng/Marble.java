package com.main.kelereng;

import com.engine.lib.framework.GameObject;

/**
 * A marble game object with a fixed starting motion.
 */
public final class Marble extends GameObject {

	float velocity = 0.0f;
	public Marble(float posX, float posY)
	{
		super(5, 450, 20, 15);
		// Starts moving along x only, at 60, with no y motion.
		motion.set(60.0F, 0.0F);
		velocity = 0.0f;
	}
}
