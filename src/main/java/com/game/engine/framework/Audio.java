/*
 * Creates music and sound handles from named files, the sound with a priority.
 */
package com.game.engine.framework;

public interface Audio {
	Music newMusic(String fileName);

	Sound newSound(String fileName, int priority);
}
