/*
 * A loaded sound effect that plays at the volume given on each call.
 */
package com.game.engine.framework;

public interface Sound {
	void play(float volume);
}
