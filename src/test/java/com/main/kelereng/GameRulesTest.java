/*
 * Tests one rule at a time by building the table directly rather than playing up to it. table
 * starts a level 2 game in the given phase and bonus and finishes the intro banner without running
 * a frame. It then swaps gs.balls for the given pegs plus a striker at (4, 3), which is added
 * last. After that, a few frames run and the tests check GameState fields, the banners, the Config
 * totals and the saved files. The touch, drag, file-line and star helpers are shared with
 * GameModesTest.
 */
package com.main.kelereng;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.main.kelereng.GameModesTest.dragLine;
import static com.main.kelereng.GameModesTest.line;
import static com.main.kelereng.GameModesTest.stars;
import static com.main.kelereng.GameModesTest.start;
import static com.main.kelereng.GameModesTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The rules the modes rest on, each reached by setting the table (GameState's balls and fields) and running frames.
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    Host host;
    GameState gs;

    @Before
    public void setUp() {
        host = new Host();
        host.until(MainMenuScreen.class, 200);
    }

    // a game in play (intro banner closed) whose table is the given pegs (x, y, type) and the striker
    GameState table(int phase, int bonus, float... pegs) {
        gs = start(host, phase, bonus, 2);
        // finish is called directly rather than swiping, so that no frame runs on the old layout
        // before the table is replaced.
        gs.introBanner.finish();
        gs.balls = new ArrayList<>();
        // The values come in threes. For example, (4, 7, 0, 4, 12.5f, 2) is a normal peg at (4, 7)
        // and a kind 2 peg at (4, 12.5), off the top of the 12-high world.
        for (int i = 0; i < pegs.length; i += 3) {
            Segment peg = new Segment(pegs[i], pegs[i + 1]);
            peg.kind = (int) pegs[i + 2];
            gs.balls.add(peg);
        }
        // Added last so that the striker is the final ball, as the helpers expect.
        gs.balls.add(new Segment(4, 3));
        return gs;
    }

    @Test
    public void roundEndsAsCheckRoundEndDecides() throws Exception {
        // level and time challenge: a special peg out of the ring fails at once
        table(0, 0, 4, 7, 0, 4, 12.5f, 2);
        // The special peg starts out of the ring, so two frames are enough to fail the round.
        host.frames(2);
        assertEquals(2, gs.roundState);
        assertEquals(1, gs.failBanner.state);
        assertEquals("0", line(host, "onlinescores", 2));
        // all normal pegs out clears, but only once the special pegs have stopped
        table(2, 1, 4, 12.5f, 0, 4, 7, 2).balls.get(1).velocity.set(1, 0);
        host.frames(1);
        assertEquals(0, gs.roundState);
        // With friction at 2 per second and 0.017 s a frame, speed 1 takes about 30 frames to
        // stop, so 40 is enough.
        host.frames(40);
        assertEquals(1, gs.roundState);
        assertEquals(1, gs.clearBanner.state);
        // against the computer: past 15 wins for either side, all pegs scored ends it, a tie goes to the player
        int[][] scores = {{16, 3, 1, 1}, {2, 16, 1, 2}, {15, 15, 1, 1}, {15, 14, 0, 0}};
        for (int[] s : scores) {
            table(1, 0, 4, 7, 0);
            gs.playerScore = s[0];
            gs.opponentScore = s[1];
            host.frames(2);
            assertEquals(s[2], gs.roundState);
            assertEquals(s[3], gs.winner);
            assertEquals(s[3] == 1 ? 1 : 0, gs.winBanner.state);
            assertEquals(s[3] == 2 ? 1 : 0, gs.defeatBanner.state);
        }
    }

    @Test
    public void collisionImpulseSeparatesAtFourFifthsOfTheApproach() {
        // Two pairs whose centres are 0.39 apart, closer than the 0.4 the last check requires: (4,
        // 7) with (4, 7.39), and (2, 6) with (2, 6.39).
        table(0, 0, 4, 7, 0, 4, 7.39f, 0, 2, 6, 0, 2, 6.39f, 0);
        // The lower peg of the first pair moves up at 2 into a peg at rest.
        gs.balls.get(0).velocity.set(0, 2);
        // a pair already separating gets no impulse
        gs.balls.get(2).velocity.set(0, 1);
        gs.balls.get(3).velocity.set(0, 3);
        host.frames(1);
        // one frame of friction (2 per s for 0.017 s) before the collision
        float approach = 2 - 2 * 0.017f, a = gs.balls.get(0).velocity.y, b = gs.balls.get(1).velocity.y;
        assertEquals(approach, a + b, 1e-3);
        assertEquals(0.8f * approach, b - a, 1e-3);
        // Only friction acts: 2 × 0.017 = 0.034 comes off each speed.
        assertEquals(1 - 0.034f, gs.balls.get(2).velocity.y, 1e-3);
        assertEquals(3 - 0.034f, gs.balls.get(3).velocity.y, 1e-3);
        assertTrue(gs.balls.get(1).position.y - gs.balls.get(0).position.y >= 0.4f - 1e-4f);
    }

    @Test
    public void computerAimsAtThePegWithMostPegsCloseAboveAndFires() {
        // The target at (4, 6) has two pegs close above it at (4.5, 6.8) and (3.5, 6.8), while (6,
        // 9) stands alone. The striker is ball 4.
        table(1, 0, 6, 9, 0, 4.5f, 6.8f, 0, 3.5f, 6.8f, 0, 4, 6, 0);
        Segment striker = gs.balls.get(4), target = gs.balls.get(3);
        // turnOwner 2 hands the turn to the computer.
        gs.turnOwner = 2;
        gs.stateTimer = 1.5f;
        host.frames(1);
        // the line goes through the target and the striker is placed at y -0.7 on a path from (4, 3) that passes it
        assertEquals(target.position.y - 3, striker.lineOffset, 1e-4);
        assertEquals(-0.7f, striker.position.y, 1e-4);
        assertEquals(1, gs.aimLine.active);
        // Carries the path from (4, 3) through the striker on to y 6. A striker x of 4.1 gives 4 -
        // 0.1 × 3 / 3.7 ≈ 3.92, within 0.2 of the target.
        float x = 4 + (striker.position.x - 4) * (target.position.y - 3) / (striker.position.y - 3);
        assertEquals(target.position.x, x, 0.2);
        // Up to 40 frames for the computer to fire.
        for (int i = 0; i < 40 && gs.ballsMoving == 0; i++) host.frames(1);
        assertTrue(striker.velocity.y > 0);
        for (int i = 0; i < 2000 && gs.ballsMoving == 1; i++) host.frames(1);
        // The shot knocks the target out, scores for the computer and passes the turn back to
        // player 1.
        assertFalse(target.collidesWith(gs.ring));
        assertTrue(gs.opponentScore > 0);
        assertEquals(1, gs.turnOwner);
    }

    @Test
    public void starsFollowTheLevelsPar() {
        // level 2 has par 4: under par three stars, up to par + 4 two, more one; each adds scored pegs + 1
        int[][] shotsStars = {{3, 3}, {4, 2}, {8, 2}, {9, 1}};
        for (int[] s : shotsStars) {
            // The only peg is already out, so the level clears at once with the preset shot count.
            table(0, 0, 4, 12.5f, 0).shotCount = s[0];
            host.frames(160);
            assertEquals(1, gs.clearBanner.state);
            assertEquals(s[1], stars(gs));
            // No pegs were scored, so each star adds 0 + 1 and comboCount equals the star count.
            assertEquals(s[1], gs.comboCount);
        }
    }

    @Test
    public void shooterLineAndPullAreClamped() {
        gs = start(host, 0, 0, 2);
        Segment striker = gs.balls.get(gs.balls.size() - 1);
        // the line follows a drag between y 3.8 and 11.7 (lineOffset 0.8 to 8.7)
        dragLine(host, striker.lineOffset + 3, 2.9f);
        assertEquals(0.8f, striker.lineOffset, 1e-4);
        // A drag to 11.9 stops at y 11.7, giving lineOffset 8.7.
        dragLine(host, 3.8f, 11.9f);
        assertEquals(8.7f, striker.lineOffset, 1e-4);
        // the striker follows the pull no higher than y 2.1, and a shot from there is slower: (5.7 - y) * 2.19, else * 3
        touch(host, ACTION_DOWN, 4, 3);
        touch(host, ACTION_MOVE, 4, 3.5f);
        assertEquals(2.1f, striker.position.y, 1e-4);
        touch(host, ACTION_UP, 4, 3.5f);
        // The clamped pull leaves the striker at 2.1: (5.7 - 2.1) × 2.19 = 7.884, less one frame
        // of friction, 0.034.
        assertEquals(3.6f * 2.19f - 0.034f, striker.velocity.len(), 0.01);
        // Waits for the first shot to stop before the second pull.
        for (int i = 0; i < 2000 && gs.ballsMoving == 1; i++) host.frames(1);
        touch(host, ACTION_DOWN, 4, 3);
        touch(host, ACTION_MOVE, 4, 2);
        touch(host, ACTION_MOVE, 4, 1);
        touch(host, ACTION_UP, 4, 1);
        // A full pull to y 1: (5.7 - 1) × 3 = 14.1, less 0.034.
        assertEquals(4.7f * 3 - 0.034f, striker.velocity.len(), 0.01);
    }

    @Test
    public void resultsAreSavedAndLeavingAddsTheKancheWon() throws Exception {
        gs = start(host, 0, 0, 7);
        GameScreen screen = GameScreen.instance;
        // a level keeps its lowest shot count
        gs.shotCount = 6;
        screen.onWin();
        gs.shotCount = 9;
        screen.onWin();
        assertEquals("6", line(host, "highscores", 7));
        // the highscores load even with no settings file
        new File(host.activity.getFilesDir(), "settings").delete();
        Config.load(host.activity.getFileIO());
        assertEquals(6, Config.highscores[6]);
        // a random challenge counts each win
        Config.bonus = 1;
        int count = Config.randomChallengeCount;
        screen.onWin();
        assertEquals(String.valueOf(count + 1), line(host, "randomchallenges", 1));
        // the time challenge keeps only a better time
        Config.phase = 2;
        screen.elapsedTime = 42.5f;
        screen.onWin();
        screen.elapsedTime = 50;
        screen.onWin();
        assertEquals("42.500", line(host, "besttimefile", 1));
        // against the computer: wins and losses are counted
        Config.phase = 1;
        Config.bonus = 0;
        // The totals are cleared so that one win and two losses give exactly 1 and 2.
        Config.playerTotal = Config.cpuTotal = 0;
        screen.onWin();
        screen.onLose();
        screen.onLose();
        assertEquals(1, Config.playerTotal);
        assertEquals(2, Config.cpuTotal);
        // leaving adds comboCount to the energy and opens the menu
        int energy = Config.energy;
        gs.comboCount = 7;
        screen.returnToMenu();
        assertEquals(String.valueOf(energy + 7), line(host, "settings", 5));
        assertTrue(host.screen() instanceof MainMenuScreen);
    }

    @Test
    public void backPausesUntilTheResumeAreaIsTappedAndBackAgainLeaves() {
        gs = start(host, 0, 0, 2);
        // Back goes through onDrawFrame, so it takes effect here and pauses the game.
        host.back();
        assertTrue(gs.paused);
        // World (2, 2) is pixel (80, 400), outside the resume area, so the game stays paused.
        touch(host, ACTION_DOWN, 2, 2);
        touch(host, ACTION_UP, 2, 2);
        assertTrue(gs.paused);
        // World (7, 5) is pixel (280, 280), inside the resume area.
        touch(host, ACTION_DOWN, 7, 5);
        touch(host, ACTION_UP, 7, 5);
        assertFalse(gs.paused);
        // The first back pauses again and the second leaves to level select.
        host.back();
        host.back();
        assertTrue(host.screen() instanceof MarbleGameScreen);
    }
}
