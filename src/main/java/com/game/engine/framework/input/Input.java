/*
 * Lets screens collect touch events in batches; key events are part of the interface but carry
 * nothing.
 */
package com.game.engine.framework.input;

import android.view.KeyEvent;
import java.util.List;

public interface Input {
	// the touches since the last call; the list is the caller's to keep
	List<TouchEvent> getTouchEvents();

	// always empty: BACK reaches the screen as GLScreen.back()
	List<KeyEvent> getKeyEvents();
}
