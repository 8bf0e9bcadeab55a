/*
 * Controls one music track: play, pause, stop, looping, volume and a playing query.
 */
package com.game.engine.framework;

public interface Music {
	void play();

	void pause();

	// leaves the music ready for play() again
	void stop();

	void setLooping(boolean looping);

	void setVolume(float volume);

	boolean isPlaying();
}
