/*
 * Base for screens GLGame runs: the constructor requires a GLGame and keeps its graphics,
 * subclasses supply update and present, and the other hooks do nothing by default.
 */
package com.game.engine.framework.gl;

import com.game.engine.framework.Game;

public abstract class GLScreen {
	protected final Game game;
	protected final GLGame glGame;
	protected final GLGraphics glGraphics;

	public GLScreen(Game game) {
		this.game = game;
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}

	// BACK key, run on the GL thread
	public void back() {
	}
}
