/*
 * One touch sample with its kind and position, as AndroidInput records it.
 */
package com.game.engine.framework.input;

public class TouchEvent {
	public int type; // 0 down, 1 up, 2 dragged
	public int x, y; // view pixels, y down
}
