/*
 * Shows a HUD element for a while: begin stores or reuses its placement and makes it visible, and
 * update advances the elapsed time each frame. In mode 1 it hides itself once the stored duration
 * has passed, while mode 0 waits for reset. begin and reset set active and visible together.
 */
package com.main.kelereng;

import com.game.engine.framework.GameObject;

/**
 * A timed HUD object: GameState's waiting ribbon (waitingRibbon, mode 0, shown until reset) and the
 * reaction gauge (gauge, mode 1, shown for the stored duration and then hidden by itself).
 */
public final class FrameTimer extends GameObject {
    public float width;
    public float height;
    /**
     * 0 runs until reset, 1 stops after duration.
     */
    int mode;
    /**
     * The colorButtons index LevelRenderer draws for the gauge.
     */
    int frame;
    int visible;
    private int active;
    private float duration;
    private float elapsed;

    public FrameTimer(float x, float y) {
        // x and y are ignored, since begin sets the position. mode starts at 0, so the timer runs
        // until reset unless mode is changed.
        super(0.0F, 0.0F, 1.0F, 1.0F);
    }

    /**
     * restart 0 stores the position, size and duration; restart 1 starts again with the stored
     * ones and ignores the other arguments. Both start the timer.
     */
    public final void begin(float x, float y, float width, float height, float duration, int restart) {
        // With restart 1 the stored size and duration stay, so a first call with restart 1 keeps a
        // size and duration of 0.
        if (restart == 0) {
            position.set(x, y);
            this.width = width;
            this.height = height;
            this.duration = duration;
        }
        active = 1;
        visible = 1;
        elapsed = 0.0F;
    }

    public final void reset() {
        active = 0;
        visible = 0;
        elapsed = 0.0F;
    }

    public final boolean isActive() {
        return active != 0;
    }

    public final void update(float deltaTime) {
        if (active != 0) {
            elapsed += deltaTime;
            // The test is strictly greater: with duration 2 the element stays shown while elapsed
            // is exactly 2 and hides on the first frame past it.
            if (mode == 1 && elapsed > duration) {
                reset();
            }
        }
    }
}
