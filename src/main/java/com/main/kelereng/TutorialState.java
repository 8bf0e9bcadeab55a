/*
 * Keeps the tutorial step in one static int shared game-wide.
 */
package com.main.kelereng;

/**
 * Progress of the in-game tutorial. GameState sets step 3 when the first peg leaves the ring on
 * level 1 with the tutorial on.
 */
public final class TutorialState {
    public static int step;
}
