/*
 * A moving object with its own 0.2 by 0.2 drawn size apart from its 1 by 1 bounds, plus speed,
 * timer and shrink fields; the constructor zeroes the counters and leaves speed and size limits at
 * zero.
 */
package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;

public final class Catapult extends DynamicGameObject {
	public float width, height;
	
	float speedX, speedY;
	
	int initialized;
	float timer, time;
	int shrinking;
	float maxWidth, minWidth, minHeight;
	
	/**
	 * The width and height of 0.2 are kept apart from the 1x1 bounds passed to GameObject.
	 */
	public Catapult(float x, float y) {
		//the given coordinates are not used; the ball starts at the origin
		super(0, 0, 1, 1);
		
		width = 0.2f;
		height = 0.2f;
		
		initialized = 0;
		timer = 0;
		time = 0;
		shrinking = 0;
	}
}
