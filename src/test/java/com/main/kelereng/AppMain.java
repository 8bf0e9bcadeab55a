/*
 * Drives the whole game as a scripted session inside a Robolectric test. It builds a Host, turns
 * the touches property into touch, back and wait steps, and runs frames after each step. It prints
 * the shown screen whenever it changes and once more at the end. frames is the one place the game
 * loop advances, and shown holds the last screen printed.
 */
package com.main.kelereng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts the game under Robolectric (the host) with the stand-in GL and plays a touch script:
//   mvn -B test -Dtest=AppMain -Dsurefire.failIfNoSpecifiedTests=false -Dtouches="down 160 240; up 160 240; wait 30"
// Steps, separated by ';': "down x y", "move x y", "up x y" (pixels of the 320x480 surface), "wait N" (frames)
// and "back". One frame runs after each touch or back; then -Dframes=N frames (default 400) end the run.
@RunWith(RobolectricTestRunner.class)
public class AppMain {
    private Host host;
    private Object shown;

    @Test
    public void start() throws Exception {
        host = new Host();
        System.out.println("[kanche] assets loaded: " + GameResources.assetsLoaded);
        for (String step : System.getProperty("touches", "").split(";")) {
            // An empty property or a trailing ';' gives an empty first word, which the empty case
            // skips.
            String[] w = step.trim().split("\\s+");
            switch (w[0]) {
                case "":
                    break;
                case "wait":
                    frames(Integer.parseInt(w[1]));
                    break;
                case "back":
                    // onKeyDown only queues the back; the frame after it lets the screen handle
                    // it.
                    host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    frames(1);
                    break;
                case "down":
                case "move":
                case "up":
                    host.touch(w[0].equals("down") ? MotionEvent.ACTION_DOWN
                            : w[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                            Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    frames(1);
                    break;
                default:
                    throw new IllegalArgumentException("unknown touch step: " + step);
            }
        }
        // Integer.getInteger falls back to 400 when the frames property is missing or not a
        // number.
        frames(Integer.getInteger("frames", 400));
        System.out.println("[kanche] final screen: " + name(host.screen()));
    }

    // the game's own loop: onDrawFrame, about 16 ms of real time and of the looper's clock a frame
    private void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            host.activity.onDrawFrame(host.gl);
            // The sleep moves real time for code that reads the clock, and idleFor moves the main
            // looper's clock and runs tasks that fall due.
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Object screen = host.screen();
            // Compared by identity, so a new instance of the same screen class is printed again.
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
