/*
 * Builds MainActivity under Robolectric, hands its renderer the GL11 from StandInGL.create at 320
 * x 480, and waits until GameResources.assetsLoaded is set. Tests then drive the game themselves
 * instead of a GL thread: frame runs a screen's update and present, touch and tap dispatch
 * MotionEvents to the activity's first content view, and back sends the key and then draws one
 * frame. screen reads the activity's current GLScreen through a reflected GLGame field.
 */
package com.main.kelereng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.game.engine.framework.gl.GLGame;
import com.game.engine.framework.gl.GLScreen;
import java.lang.reflect.Field;
import javax.microedition.khronos.opengles.GL11;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

// The host's part for the start and the tests: builds MainActivity under Robolectric, hands the renderer
// the stand-in GL (320 x 480 surface), waits for the loader thread and delivers touches to the GL view.
public class Host {
    public final MainActivity activity;
    public final GL11 gl = StandInGL.create();
    private final View glView;
    /**
     * Static, so it is looked up once and shared by every Host. If GLGame has several fields typed
     * exactly GLScreen, the last one declared is used.
     */
    private static Field screenField;
    /**
     * Kept from the last ACTION_DOWN, so the MOVE and UP events that follow carry the same down
     * time.
     */
    private long downTime;

    public Host() {
        // Gives every data source a media info (100 ms long, no preparation delay) so that the
        // activity's players can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        glView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // No GL thread runs here, so the surface callbacks are made by hand with the GL from
        // StandInGL.create.
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, 320, 480);
        // the activity loads sheets, music and sounds on a background thread
        try {
            // Waits up to 2000 × 10 ms = 20 s, running the main looper each time so that tasks the
            // loader posts get handled.
            for (int i = 0; i < 2000 && !GameResources.assetsLoaded; i++) {
                Thread.sleep(10);
                idle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public GLScreen screen() {
        try {
            if (screenField == null) {
                for (Field f : GLGame.class.getDeclaredFields())
                    if (f.getType() == GLScreen.class) screenField = f;
                screenField.setAccessible(true);
            }
            return (GLScreen) screenField.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // one frame of deltaTime seconds on the current screen, as GLGame.onDrawFrame runs it
    public void frame(float deltaTime) {
        screen().update(deltaTime);
        screen().present(deltaTime);
        // Runs what update or present posted to the main thread before the next frame.
        idle();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame(1 / 30f);
    }

    // runs frames until the given screen is up
    public <T> T until(Class<T> type, int maxFrames) {
        // Runs no frame if the screen is already up. The assertion fails with both class names if
        // it never comes.
        for (int i = 0; i < maxFrames && !type.isInstance(screen()); i++) frame(1 / 30f);
        assertTrue("expected " + type.getSimpleName() + ", is " + screen().getClass().getSimpleName(), type.isInstance(screen()));
        return type.cast(screen());
    }

    // a touch in surface pixels (y down): MotionEvent.ACTION_DOWN, ACTION_MOVE or ACTION_UP
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        // One pointer with meta state 0. The down time ties the event to its gesture.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        glView.dispatchTouchEvent(event);
        event.recycle();
    }

    // a tap at a point of a 320 x 480 world (y up), then one frame
    public void tap(float x, float y) {
        // Flips y from the world's y-up to surface pixels, with both events in the same frame.
        touch(MotionEvent.ACTION_DOWN, x, 480 - y);
        touch(MotionEvent.ACTION_UP, x, 480 - y);
        frame(1 / 30f);
    }

    // the back key, handed to the screen by the next drawn frame
    public void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onDrawFrame(gl);
        idle();
    }
}
