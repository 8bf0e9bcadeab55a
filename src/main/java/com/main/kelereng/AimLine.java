/*
 * Keeps a reusable list of evenly spaced dot positions plus show state. set fills the first count
 * points, growing the list when needed. start marks the line active and restarts its timer only
 * once. isExtended reports whether it is active. Points beyond pointCount left from an earlier,
 * longer line stay in the list but are not counted.
 */
package com.main.kelereng;

import java.util.ArrayList;
import java.util.List;

import com.game.engine.framework.math.Vector2;

/**
 * The aim line GameState shows while a shot is aimed. points holds pointCount positions from the
 * line's start (the landing marker, point 0) towards its end (the touch point); LevelRenderer
 * draws points 1 to pointCount - 1 as dots dotSize wide.
 */
public final class AimLine {
    public static final float dotSize = 0.12F;
    /**
     * Becomes 1 once start() has run; nothing in this class sets it back to 0.
     */
    public int active;
    public float alpha;
    public float targetAlpha;
    /**
     * Seconds since start made the line active.
     */
    public float elapsed;
    public int pointCount;
    public final List<Vector2> points = new ArrayList<>();

    public AimLine(float startX, float startY, float endX, float endY, int count, float offset) {
        // alpha starts at 0 and targetAlpha at 1.
        targetAlpha = 1.0F;
        set(startX, startY, endX, endY, count, offset);
    }

    /**
     * Point i lies i / count of the way from the start to the end, so the last dot stays short of
     * the touch point. GameState always passes an offset of 0, and it is not used.
     */
    public final void set(float startX, float startY, float endX, float endY, int count, float offset) {
        // The list only grows, so Vector2 objects are reused across calls.
        while (points.size() < count) {
            points.add(new Vector2());
        }
        for (int i = 0; i < count; i++) {
            // Example from (0, 0) to (4, 2) with count 4: (0, 0), (1, 0.5), (2, 1), (3, 1.5).
            points.get(i).set(startX + (endX - startX) * i / count, startY + (endY - startY) * i / count);
        }
        pointCount = count;
    }

    // GameState calls this on every aiming frame, so only the first call restarts elapsed.
    public final void start() {
        if (active == 0) {
            active = 1;
            elapsed = 0.0F;
        }
    }

    // While the line is shown, GameState widens the area a drag may move the striker in.
    public final Boolean isExtended() {
        return active != 0;
    }
}
