/*
 * Moves progress from 1 down to 0 over the given duration, stepped by update with each frame
 * delta; on reaching the end it stops and sets progress to the end value.
 */
package com.main.kelereng;

import com.game.engine.framework.GameObject;

public final class FadeTween extends GameObject {

    float reversed = 0;
    int running = 0;
    private float elapsed = 0;
    private float duration = 0;
    float progress = 0;

    public FadeTween(float x, float y) {
        super(x, 0f, 1f, 1f);
    }

    private void reset() {
        running = 0;
        if (reversed == 0) {
            progress = 0;
        } else {
            progress = 1;
        }
        elapsed = 0;
    }

    public final void update(float delta) {
        if (running != 0) {
            elapsed += delta;
            if (reversed == 0) {
                // Each update subtracts delta divided by duration. Example: duration 2 with delta
                // 0.5 reaches 0 after four updates, and reset then sets progress and running to 0.
                progress -= (1 / duration) * delta;
                if (this.progress <= 0) {
                    reset();
                }
            } else {
                progress += (1 / duration) * delta;
                if (this.progress >= 1) {
                    reset();
                }
            }
        }
    }

    public final void start(float duration, int type) {
        this.duration = duration;
        reversed = 0;
        elapsed = 0;
        progress = 1;
        running = 1;
    }
}
