/*
 * Checks engine pieces under Robolectric through a Host: rectangle hit tests, animation frame
 * picking, touch input and its mapping to world points, and screen switching from inside update
 * and on the back key. It also checks music replay after stop, and per-sprite alpha and flushing
 * in SpriteBatch. Recorder screens write their lifecycle calls to the static log so a test can
 * assert the exact order in which the game calls them.
 */
package com.game.engine.framework;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;
import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.graphics.*;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.*;
import com.main.kelereng.GameResources;
import com.main.kelereng.Host;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL11;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Static so every Recorder and the test share one ordered trace.
     */
    static List<String> log = new ArrayList<>();

    // logs its lifecycle; update(0) from setScreen is left out of the log
    static class Recorder extends GLScreen {
        final String name;
        Runnable onUpdate, onBack;
        Recorder(Game game, String name) { super(game); this.name = name; }
        public void update(float dt) {
            if (dt == 0) return;
            log.add(name + ".update");
            // goesOn is logged after onUpdate returns, which shows that the rest of update still
            // runs after it has switched screens.
            if (onUpdate != null) { onUpdate.run(); log.add(name + ".goesOn"); }
        }
        public void present(float dt) { log.add(name + ".present"); }
        public void pause() { log.add(name + ".pause"); }
        public void resume() { log.add(name + ".resume"); }
        public void dispose() { log.add(name + ".dispose"); }
        public void back() { log.add(name + ".back"); if (onBack != null) onBack.run(); }
    }

    @Test
    public void pointInRectangleAndAnimationFrames() {
        // Spans x 86 to 234 and y 40 to 66; the asserts show that both corners count as inside and
        // that 0.1 past an edge is outside.
        Rectangle r = new Rectangle(86, 40, 148, 26);
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(86, 40)));
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(234, 66)));
        assertTrue(OverlapTester.pointInRectangle(r, new Vector2(160, 52)));
        assertFalse(OverlapTester.pointInRectangle(r, new Vector2(85.9f, 52)));
        assertFalse(OverlapTester.pointInRectangle(r, new Vector2(160, 66.1f)));
        assertFalse(OverlapTester.pointInRectangle(r, new Vector2(234.1f, 39)));

        Texture t = new Texture(null, "none.png", 1, 1);
        TextureRegion[] f = new TextureRegion[3];
        for (int i = 0; i < 3; i++) f[i] = new TextureRegion(t, i, 0, 1, 1);
        // Frames last 0.5 s. Mode 0 wraps: 3.6 s is frame 7, and 7 mod 3 is 1. Mode 1 holds the
        // last frame, so 9 s still gives frame 2. Negative times give frame 0 in both modes.
        Animation a = new Animation(0.5f, f);
        assertSame(f[0], a.frame(0.49f, 0));
        assertSame(f[1], a.frame(0.5f, 0));
        assertSame(f[1], a.frame(3.6f, 0));
        assertSame(f[2], a.frame(1.2f, 1));
        assertSame(f[2], a.frame(9f, 1));
        assertEquals(2, a.frameIndex);
        assertSame(f[0], a.frame(-1.2f, 1));
        assertSame(f[0], a.frame(-0.7f, 0));
    }

    @Test
    public void touchesReachTheScreenAsWorldPoints() {
        Host host = new Host();
        host.touch(MotionEvent.ACTION_DOWN, 40, 440);
        host.touch(MotionEvent.ACTION_MOVE, 60, 420);
        host.touch(MotionEvent.ACTION_UP, 80, 400);
        List<TouchEvent> events = host.activity.getInput().getTouchEvents();
        host.activity.getInput().getKeyEvents();
        assertEquals(3, events.size());
        int[][] want = {{0, 40, 440}, {2, 60, 420}, {1, 80, 400}};
        for (int i = 0; i < 3; i++) {
            TouchEvent e = events.get(i);
            assertArrayEquals(want[i], new int[] {e.type, e.x, e.y});
        }
        assertTrue(host.activity.getInput().getTouchEvents().isEmpty());

        // Maps the 320x480 surface onto an 8 by 12 world with y flipped: pixel (80, 400) becomes
        // (80/320 × 8, (480 − 400)/480 × 12) = (2, 2).
        Viewport v = new Viewport(host.activity.getGLGraphics(), 8, 12);
        Vector2 p = new Vector2(events.get(2).x, events.get(2).y);
        v.touchToWorld(p);
        assertEquals(2, p.x, 1e-4);
        assertEquals(2, p.y, 1e-4);
        assertTrue(OverlapTester.pointInRectangle(new Rectangle(1.5f, 1.5f, 1, 1), p));
        v.zoom = 2;
        v.position.set(5, 7);
        // With zoom 2 the view covers 16 by 24 units around (5, 7): pixel (0, 480) is (5 − 8, 7 −
        // 12) = (−3, −5), and (240, 120) is (5 + 4, 7 + 6) = (9, 13).
        v.touchToWorld(p.set(0, 480));
        assertEquals(-3, p.x, 1e-4);
        assertEquals(-5, p.y, 1e-4);
        v.touchToWorld(p.set(240, 120));
        assertEquals(9, p.x, 1e-4);
        assertEquals(13, p.y, 1e-4);
    }

    @Test
    public void setScreenInsideUpdateAndBackKey() {
        Host host = new Host();
        Recorder a = new Recorder(host.activity, "A"), b = new Recorder(host.activity, "B");
        a.onUpdate = () -> host.activity.setScreen(b);
        b.onBack = () -> host.activity.setScreen(a);
        host.activity.setScreen(a);
        host.activity.onDrawFrame(host.gl);
        // setScreen pauses and disposes A and resumes B before A.update returns, and the same
        // frame then presents B, not A.
        assertEquals("[A.resume, A.update, A.pause, A.dispose, B.resume, A.goesOn, B.present]", log.toString());
        log.clear();
        host.activity.onDrawFrame(host.gl);
        assertEquals("[B.update, B.present]", log.toString());
        log.clear();
        a.onUpdate = null;
        // The back key is accepted, but nothing runs yet; back is handled on the next frame.
        assertTrue(host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(log.isEmpty());
        host.activity.onDrawFrame(host.gl);
        // That frame runs B.back first, whose switch disposes B and resumes A, and then updates
        // and presents A.
        assertEquals("[B.back, B.pause, B.dispose, A.resume, A.update, A.present]", log.toString());
        log.clear();
        host.activity.onDrawFrame(host.gl);
        assertEquals("[A.update, A.present]", log.toString());
    }

    @Test
    public void musicPlaysAgainAfterStop() {
        Host host = new Host();
        // Makes any MediaPlayer call made in a state the player does not allow fail the test, so
        // play after stop and after pause must each reach a playable state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Music m = host.activity.getAudio().newMusic("music.ogg");
        m.setVolume(0.3f);
        m.play();
        assertTrue(m.isPlaying());
        m.stop();
        assertFalse(m.isPlaying());
        m.play();
        assertTrue(m.isPlaying());
        m.pause();
        assertFalse(m.isPlaying());
        m.play();
        assertTrue(m.isPlaying());
    }

    @Test
    public void spriteBatchAlphaPerSpriteAndFlushAtMaxSprites() {
        Host host = new Host();
        List<String> draws = new ArrayList<>();
        FloatBuffer[] colors = new FloatBuffer[1];
        // Wraps the host's GL so each glDrawElements call is logged with its index count and the
        // alpha of each vertex in the last color pointer.
        host.activity.initGl((GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class}, (proxy, m, args) -> {
            if (m.getName().equals("glColorPointer")) colors[0] = ((FloatBuffer) args[3]).duplicate();
            if (m.getName().equals("glDrawElements")) {
                StringBuilder s = new StringBuilder(args[1] + ":");
                // Six indices and four vertices per sprite; each vertex takes 8 floats in the
                // color buffer, and float 3 is read as its alpha.
                for (int i = 0; i < (Integer) args[1] / 6 * 4; i++) s.append(" ").append(colors[0].get(colors[0].position() + i * 8 + 3));
                draws.add(s.toString());
            }
            return m.invoke(host.gl, args);
        }));
        SpriteBatch batch = new SpriteBatch(host.activity.getGLGraphics(), 2);
        batch.beginBatch(GameResources.itemSheet);
        batch.drawSprite(160, 240, 320, 480, GameResources.itemIconOne, 0.7f);
        batch.drawSprite(160, 240, 32, 32, GameResources.itemIconOne);
        batch.drawSprite(160, 240, 32, 32, 45, GameResources.itemIconOne, 3);
        batch.endBatch();
        // With room for two sprites, the first two reach GL as one 12-index call with alphas 0.7
        // and 1.0, and the rotated sprite follows as a 6-index call with alpha 1.0.
        assertEquals("[12: 0.7 0.7 0.7 0.7 1.0 1.0 1.0 1.0, 6: 1.0 1.0 1.0 1.0]", draws.toString());
    }
}
