/*
 * Gives screens the shared input, file and audio services and swaps the current screen.
 */
package com.game.engine.framework;

import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.input.Input;

public interface Game {
	Input getInput();

	FileIO getFileIO();

	Audio getAudio();

	void setScreen(GLScreen screen);
}
