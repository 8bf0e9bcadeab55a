/*
 * Picks one of several key frames from an elapsed time, either cycling through them or holding the
 * last.
 */
package com.game.engine.framework.graphics;

public class Animation {
	private final float frameDuration;
	private final TextureRegion[] keyFrames;
	public int frameIndex; // index of the frame last returned

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	// mode 0 loops, 1 stops on the last frame
	public TextureRegion frame(float stateTime, int mode) {
		// Example with frameDuration 0.1 and 4 frames: stateTime 0.45 gives 4, which loops to 0 in
		// mode 0 or holds at 3 otherwise.
		int index = (int) (stateTime / frameDuration);
		index = mode == 0 ? index % keyFrames.length : Math.min(index, keyFrames.length - 1);
		// A time more than one frame below zero gives a negative index, which is clamped to frame
		// 0.
		frameIndex = Math.max(index, 0);
		return keyFrames[frameIndex];
	}
}
