/*
 * Checks the menu rules through taps on the 320 x 480 menu world and through reads of the static
 * state the screens set. MainMenuScreen's panel rows set Config.phase, Config.bonus and
 * MarbleGameScreen.selectedLevel. MarbleGameScreen builds its markers from Config.highscores and
 * parScores, and drags scroll it. ParticleEmitter is stepped by hand from launch through burst to
 * idle. setUp puts those statics into a known state before the first menu appears.
 */
package com.main.kelereng;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import com.game.engine.framework.math.Vector2;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The rules under the menu jobs: the panel's rectangles, the level select's markers and scroll, the emitter.
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
    private Host host;

    @Before
    public void start() {
        host = new Host();
        // These statics outlast a screen, so they are set here before the menu reads them.
        Config.firstRun = false;
        Config.hintsEnabled = false;
        Config.levelGoal = 0;
        MainMenuScreen.menuState = 0;
        host.until(MainMenuScreen.class, 200);
    }

    // the menu as a return from another screen shows it: ready at once
    private void menu() {
        host.activity.setScreen(new MainMenuScreen(host.activity, 0, 0));
    }

    private void levelSelect() {
        host.activity.setScreen(new MarbleGameScreen(host.activity));
        // Cleared after the screen opens, so any nonzero value later can only come from a tap.
        MarbleGameScreen.selectedLevel = 0;
    }

    private void drag(float fromY, float toY) {
        // One move from fromY to toY, then a single frame.
        host.touch(MotionEvent.ACTION_DOWN, 40, fromY);
        host.touch(MotionEvent.ACTION_MOVE, 40, toY);
        host.touch(MotionEvent.ACTION_UP, 40, toY);
        host.frame(1 / 30f);
    }

    @Test
    public void panelRectangles() {
        menu();
        host.tap(120, 255); // start and options overlap here: the panel opens
        assertTrue(host.screen() instanceof MainMenuScreen);
        // 3 is set by none of the rows tried here, so an unchanged 3 shows that no row took the
        // tap.
        Config.phase = 3;
        host.tap(300, 20); // outside the five rows
        assertEquals(3, Config.phase);
        host.tap(120, 255); // with the panel open the same point is the vs-computer row
        assertEquals(1, Config.phase);
        assertEquals(2, MarbleGameScreen.selectedLevel);
        // Each row is {x, y, expected bonus}, and both rows set phase 2.
        float[][] rows = {{100, 170, 1}, {220, 170, 0}}; // time challenge, random layout
        for (float[] row : rows) {
            menu();
            // (120, 300) opens the panel.
            host.tap(120, 300);
            Config.phase = 3;
            host.tap(row[0], row[1]);
            assertEquals(2, Config.phase);
            assertEquals((int) row[2], Config.bonus);
        }
        Config.hintsEnabled = true; // help mode takes only the Levels row
        menu();
        host.tap(120, 300);
        Config.phase = 3;
        // With hints on, these three taps on other rows leave the menu and phase as they were.
        host.tap(230, 240);
        host.tap(220, 170);
        host.tap(160, 100);
        assertTrue(host.screen() instanceof MainMenuScreen);
        assertEquals(3, Config.phase);
        // The Levels row at (160, 320) opens level select in phase 0.
        host.tap(160, 320);
        host.until(MarbleGameScreen.class, 1);
        assertEquals(0, Config.phase);
    }

    @Test
    public void starTypesAndWhichMarkersAnswer() throws Exception {
        // Highscores for levels 1 to 7, with -1 for the two unplayed levels.
        int[] scores = {5, 12, 13, 50, -1, -1, 49};
        System.arraycopy(scores, 0, Config.highscores, 0, scores.length);
        Config.parScores[1] = 6; // level n reads parScores[n]
        Config.parScores[2] = Config.parScores[3] = 8;
        levelSelect();
        Field field = MarbleGameScreen.class.getDeclaredField("marbles");
        field.setAccessible(true);
        List<LevelMarble> marbles = (List<LevelMarble>) field.get(host.screen());
        int[] types = new int[7];
        for (int i = 0; i < 7; i++) types[i] = marbles.get(i).type;
        // starThree, starTwo, starOne, starFive unplayed, starFive first locked, starFour locked, starOne
        assertArrayEquals(new int[] {3, 2, 1, 5, 4, 0, 1}, types);
        assertEquals(0, Config.levelGoal);
        // Level 6 is locked: its marker and the spot where a challenge banner would be leave
        // selectedLevel at 0.
        host.tap(120, 320); // level 6, locked
        host.tap(160, 440); // no challenge banner
        assertEquals(0, MarbleGameScreen.selectedLevel);
        host.tap(40, 320); // level 5
        assertEquals(5, MarbleGameScreen.selectedLevel);
        Config.hintsEnabled = true; // the tutorial plays level 1 whichever marker
        levelSelect();
        host.tap(40, 320);
        assertEquals(1, MarbleGameScreen.selectedLevel);
    }

    @Test
    public void scrollClamps() {
        Config.highscores[99] = 10; // the view opens on the row of the last level played
        levelSelect();
        // The view opens on level 100's row, so (280, 240) picks level 100.
        host.tap(280, 240);
        assertEquals(100, MarbleGameScreen.selectedLevel);
        levelSelect();
        // Four drags of 460 px downward, more than enough to reach the top.
        for (int i = 0; i < 4; i++) drag(10, 470); // a drag past the top stops there
        assertEquals(0, MarbleGameScreen.selectedLevel);
        // At the top, (40, 400) is level 1.
        host.tap(40, 400);
        assertEquals(1, MarbleGameScreen.selectedLevel);
        Config.highscores[248] = 10; // so low a row opens at the bottom
        levelSelect();
        // One drag of 460 px upward after opening at the bottom, then (40, 80) picks level 249.
        drag(470, 10);
        host.tap(40, 80);
        assertEquals(249, MarbleGameScreen.selectedLevel);
        levelSelect();
        drag(400, 404); // more than 2 px is a drag
        assertEquals(0, MarbleGameScreen.selectedLevel);
        drag(400, 402); // within 2 px a press and release is a tap
        assertEquals(249, MarbleGameScreen.selectedLevel);
    }

    @Test
    public void emitterLaunchesAMarbleThatBursts() {
        ParticleEmitter emitter = new ParticleEmitter(0, 0, 0, 60);
        // Over the first second, y rises at 80 a second and the size grows to 15. After 0.5 s that
        // is 286 + 40 = 326 and a width of 7.5.
        emitter.start(new Vector2(76, 286), 80, 15);
        assertEquals(1, emitter.state);
        emitter.update(0.5f);
        assertEquals(0, emitter.count);
        assertEquals(326, emitter.position.y, 0.01f);
        assertEquals(7.5f, emitter.width, 0.01f);
        // At 1 s all 60 particles spawn at the marble's position, and time starts again from 0.
        emitter.update(0.5f); // the marble bursts after 1 s
        assertEquals(15, emitter.height, 0.01f);
        assertEquals(60, emitter.count);
        assertEquals(60, emitter.spawned);
        assertEquals(0, emitter.time, 0);
        assertEquals(0, emitter.particles[59].distance(emitter.position), 0);
        emitter.update(0.5f); // the particles fly apart and thin out
        assertTrue(emitter.count > 0 && emitter.count < 60);
        float far = 0;
        for (Vector2 p : emitter.particles) far = Math.max(far, p.distance(emitter.position));
        assertTrue(far > 10);
        // A further 0.6 s, 1.1 s after the burst, brings it back to state 0 with no particles
        // left.
        emitter.update(0.6f); // then it is idle again
        assertEquals(0, emitter.state);
        assertEquals(0, emitter.count);
        assertEquals(0, emitter.spawned);
    }
}
