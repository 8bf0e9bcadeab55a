package com.main.kelereng;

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
import java.time.Duration;
import javax.microedition.khronos.opengles.GL11;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

// Starts the game under Robolectric (the host) with the stand-in GL and plays a touch script:
//   mvn -B test -Dtest=AppMain -Dsurefire.failIfNoSpecifiedTests=false -Dtouches="down 160 240; up 160 240; wait 30"
// Steps, separated by ';': "down x y", "move x y", "up x y" (pixels of the 320x480 surface), "wait N" (frames)
// and "back". One frame runs after each touch or back; then -Dframes=N frames (default 400) end the run.
@RunWith(RobolectricTestRunner.class)
public class AppMain {
    private MainActivity activity;
    private GL11 gl;
    private Field screenField;
    private Object shown;

    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View glView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (Field f : GLGame.class.getDeclaredFields()) {
            if (f.getType() == GLScreen.class) {
                screenField = f;
                screenField.setAccessible(true);
            }
        }
        gl = StandInGL.create();
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, 320, 480);
        // the activity loads sheets, music and sounds on a background thread
        for (int i = 0; i < 2000 && !GameResources.assetsLoaded; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("[kanche] assets loaded: " + GameResources.assetsLoaded);
        long downTime = 0;
        for (String step : System.getProperty("touches", "").split(";")) {
            String[] w = step.trim().split("\\s+");
            switch (w[0]) {
                case "":
                    break;
                case "wait":
                    frames(Integer.parseInt(w[1]));
                    break;
                case "back":
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    frames(1);
                    break;
                case "down":
                case "move":
                case "up":
                    int action = w[0].equals("down") ? MotionEvent.ACTION_DOWN
                            : w[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                    long now = SystemClock.uptimeMillis();
                    if (action == MotionEvent.ACTION_DOWN) downTime = now;
                    MotionEvent event = MotionEvent.obtain(downTime, now, action,
                            Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
                    glView.dispatchTouchEvent(event);
                    event.recycle();
                    frames(1);
                    break;
                default:
                    throw new IllegalArgumentException("unknown touch step: " + step);
            }
        }
        frames(Integer.getInteger("frames", 400));
        System.out.println("[kanche] final screen: " + name(screenField.get(activity)));
    }

    // one frame is about 16 ms of real time and of the looper's clock
    private void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            activity.onDrawFrame(gl);
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Object screen = screenField.get(activity);
            if (screen != shown) {
                shown = screen;
                System.out.println("[kanche] screen: " + name(screen));
            }
        }
    }

    private static String name(Object screen) {
        return screen == null ? "none" : screen.getClass().getSimpleName();
    }
}
