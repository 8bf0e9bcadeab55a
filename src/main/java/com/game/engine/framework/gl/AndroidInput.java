/*
 * Turns view touches into TouchEvents (0 down, 1 up, 2 move) with whole-pixel coordinates and
 * appends them to a list guarded by this object's lock. getTouchEvents hands the whole list to the
 * caller and installs an empty one. Each event is therefore returned exactly once, and touches
 * arriving meanwhile go to the new list. Key events are never collected.
 */
package com.game.engine.framework.gl;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.game.engine.framework.input.Input;
import com.game.engine.framework.input.TouchEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Buffers touches from the UI thread until the GL thread asks for them.
class AndroidInput implements Input, View.OnTouchListener {
	private List<TouchEvent> buffer = new ArrayList<>();

	public boolean onTouch(View view, MotionEvent motionEvent) {
		TouchEvent event = new TouchEvent();
		switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: event.type = 0; break;
			case MotionEvent.ACTION_UP: event.type = 1; break;
			case MotionEvent.ACTION_MOVE: event.type = 2; break;
			// Other actions, such as cancel or extra pointers going down or up, are swallowed
			// without an event.
			default: return true;
		}
		// getX and getY without an index read the first pointer; the cast cuts off fractions, so
		// 12.7 becomes 12.
		event.x = (int) motionEvent.getX();
		event.y = (int) motionEvent.getY();
		synchronized (this) {
			buffer.add(event);
		}
		return true;
	}

	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> events = buffer;
		// Swapping rather than copying means the returned list is never written here again.
		buffer = new ArrayList<>();
		return events;
	}

	public List<KeyEvent> getKeyEvents() {
		return Collections.emptyList();
	}
}
