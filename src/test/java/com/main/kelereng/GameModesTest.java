/*
 * Plays whole games, one per mode, from the values the menus set up to the result and the files it
 * writes. Each test starts from the main menu. start opens a GameScreen and hands back its
 * GameState, and swipe closes the intro banner. playOut then fires at one peg after another:
 * dragLine moves the shooter line onto the chosen peg, knock pulls and aims the striker, and
 * frames run until the balls stop. GameRulesTest reuses the static helpers start, touch, dragLine,
 * line and stars, so their world-to-pixel mapping and step sizes serve both classes.
 */
package com.main.kelereng;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// One game per mode, started with the values the menus set and played by touches on the 8 x 12 game world.
@RunWith(RobolectricTestRunner.class)
public class GameModesTest {
    Host host;
    /**
     * Set by each test from start, then read by striker, knock and playOut as the game moves on.
     */
    GameState gs;

    @Before
    public void setUp() {
        host = new Host();
        // Up to 200 frames of loading and intro, so that every test begins on the same screen.
        host.until(MainMenuScreen.class, 200);
    }

    // the menus' values for a mode, then the screen they open (a = 1 only for level 1)
    static GameState start(Host host, int phase, int bonus, int level) {
        Config.phase = phase;
        Config.bonus = bonus;
        MarbleGameScreen.selectedLevel = level;
        // GameScreen.gameState is read only after the screen is built, so the state returned
        // belongs to this new game.
        host.activity.setScreen(new GameScreen(host.activity, level == 1 ? 1 : 0, 1));
        return GameScreen.gameState;
    }

    // a touch at a world point (px = x * 40, py = 480 - y * 40), then one frame
    static void touch(Host host, int action, float x, float y) {
        // Maps the 8 x 12 world onto the 320 x 480 surface. For example, (2, 6) becomes pixel (80,
        // 240), and y is flipped because surface pixels grow downward.
        host.touch(action, x * 40, 480 - y * 40);
        host.frame(1 / 30f);
    }

    // the swipe that closes the intro banner and, after a result, leaves
    static void swipe(Host host) {
        // Three events, each followed by a frame: from x 2 through 4 to 5 at height 6, which is
        // pixels 80 to 200 along row 240.
        touch(host, ACTION_DOWN, 2, 6);
        touch(host, ACTION_MOVE, 4, 6);
        touch(host, ACTION_UP, 5, 6);
    }

    // drags the shooter line (at the right edge) to height y in steps it follows
    static void dragLine(Host host, float from, float y) {
        touch(host, ACTION_DOWN, 7, from);
        // Each move covers at most 0.9 units, and the loop ends once the line is within 1e-4 of y.
        // For example, going from 4 to 7.9 passes through 4.9, 5.8, 6.7 and 7.6, then takes a last
        // step of 0.3.
        for (float d; Math.abs(d = y - from) > 1e-4f; ) touch(host, ACTION_MOVE, 7, from += Math.max(-0.9f, Math.min(0.9f, d)));
        touch(host, ACTION_UP, 7, y);
    }

    static String line(Host host, String file, int n) throws Exception {
        // n counts from 1. A file with fewer than n lines throws an IndexOutOfBoundsException, so
        // a wrong line number fails the test.
        return Files.readAllLines(new File(host.activity.getFilesDir(), file).toPath()).get(n - 1);
    }

    Segment striker() {
        // The striker is always the last ball, because table appends it after the pegs.
        return gs.balls.get(gs.balls.size() - 1);
    }

    // moves the line onto peg p, pulls the striker back and sideways until the shot's path (from the
    // touch towards GameState's shooterOrigin) meets p's height at p.x + off, and releases
    void knock(Segment p, float off) {
        // The line's height is lineOffset + 3, so the drag starts where the line already is and
        // ends at the peg's height, which the next line checks to within 0.025.
        dragLine(host, striker().lineOffset + 3, p.position.y);
        assertEquals(p.position.y - 3, striker().lineOffset, 0.025);
        // Presses at (4, 3), then pulls down in half-unit steps to y 1, so the striker is drawn
        // fully back before it is aimed sideways.
        touch(host, ACTION_DOWN, 4, 3);
        for (float y = 2.5f; y >= 1; y -= 0.5f) touch(host, ACTION_MOVE, 4, y);
        float x = 4, miss;
        // miss is where the straight path from the touch (x, 1) through shooterOrigin crosses the
        // peg's height, less the aim point. With an origin at (4, 3) and a peg at (5, 7), that
        // crossing is 12 - 2x. From x = 4 the miss is -1, the step is clamped to -0.5, and x = 3.5
        // hits exactly. At most 12 corrections are made.
        for (int i = 0; i < 12 && Math.abs(miss = x + (gs.shooterOrigin.x - x) * (p.position.y - 1) / (gs.shooterOrigin.y - 1) - p.position.x - off) > 0.02f; i++)
            touch(host, ACTION_MOVE, x += Math.max(-0.5f, Math.min(0.5f, miss / 0.9f)), 1);
        touch(host, ACTION_UP, x, 1);
        // A shot that was fired has an upward velocity. If the release fired nothing, the test
        // fails here.
        assertTrue(striker().velocity.y > 0);
    }

    // shoots at the highest peg in the ring until the round ends. Where a special peg out loses,
    // special pegs are spared and a peg below one is hit on the special peg's side, so it flies off
    // the other way. In phase 1 the computer's turns are waited out.
    void playOut(boolean spareSpecials) {
        // At most 60 shots. A roundState of 0 means the round is still on.
        for (int shot = 0; shot < 60 && gs.roundState == 0; shot++) {
            // Against the computer, waits up to 600 frames until turnOwner is 1, the player's
            // turn.
            for (int i = 0; i < 600 && Config.phase == 1 && gs.turnOwner != 1 && gs.roundState == 0; i++) host.frame(1 / 30f);
            if (gs.roundState != 0) break;
            Segment target = null;
            float off = 0;
            for (Segment p : gs.balls.subList(0, gs.balls.size() - 1)) {
                // Only pegs that still touch the ring are candidates, and special (kind 2) pegs
                // are left alone when sparing them.
                if (!p.collidesWith(gs.ring) || spareSpecials && p.kind == 2) continue;
                // o is ±0.25 toward a special peg above p that lies within 0.45 in x, and the last
                // such peg found sets it. For example, p at (4, 6) with a special peg at (4.3, 7)
                // gives +0.25, so p is struck right of centre and goes left.
                float o = 0;
                for (Segment q : gs.balls)
                    if (spareSpecials && q.kind == 2 && q.collidesWith(gs.ring) && q.position.y > p.position.y && Math.abs(q.position.x - p.position.x) < 0.45f)
                        o = Math.signum(q.position.x - p.position.x) * 0.25f;
                // The highest candidate wins. On equal heights the earlier one in the list is
                // kept.
                if (target == null || p.position.y > target.position.y) {
                    target = p;
                    off = o;
                }
            }
            knock(target, off);
            // Up to 2000 frames for every ball to stop, unless the round ends first.
            for (int i = 0; i < 2000 && gs.ballsMoving == 1 && gs.roundState == 0; i++) host.frame(1 / 30f);
        }
        assertTrue(gs.roundState != 0);
        // the result, then its stars at 0.5, 1.5 and 2.5 s of game time (0.017 s a frame)
        host.frames(160);
    }

    // stars launched so far: each SimpleShot keeps the spot launch gave it
    static int stars(GameState gs) {
        // Exact float compares: a star counts only once it sits at its launch x of 2, 6 or 4.
        return (gs.firstStar.position.x == 2 ? 1 : 0) + (gs.secondStar.position.x == 6 ? 1 : 0) + (gs.thirdStar.position.x == 4 ? 1 : 0);
    }

    void leave(Class<?> next) {
        // The swipe that leaves after a result must open the given screen and clear the shared
        // GameScreen.gameState.
        swipe(host);
        assertTrue(next.isInstance(host.screen()));
        assertNull(GameScreen.gameState);
    }

    @Test
    public void tutorialLevelPlaysToTheClearBannerAndKeepsShotsAndEnergy() throws Exception {
        // Phase 0, bonus 0 at level 1 is the tutorial, started with a = 1.
        gs = start(host, 0, 0, 1);
        assertTrue(Config.tutorialEnabled);
        swipe(host);
        assertEquals(1, gs.introBanner.finished);
        playOut(true);
        assertEquals(1, gs.roundState);
        assertEquals(1, gs.clearBanner.state);
        // level 1 has par 4: 4 to 8 shots earn two stars, each adding the pegs scored + 1
        assertTrue(gs.shotCount >= 4 && gs.shotCount <= 8);
        assertEquals(2, stars(gs));
        // Two stars, each adding the pegs scored + 1: with 10 pegs scored, comboCount would be 22.
        assertEquals(2 * (gs.playerScore + gs.opponentScore + 1), gs.comboCount);
        // Worked out before leaving, because leaving adds comboCount to Config.energy.
        int energy = Config.energy + gs.comboCount;
        leave(MarbleGameScreen.class);
        assertEquals(String.valueOf(gs.shotCount), line(host, "highscores", 1));
        assertEquals(String.valueOf(energy), line(host, "settings", 5));
        assertEquals("1", line(host, "onlinescores", 2));
    }

    @Test
    public void computerGameEndsOnAMajority() throws Exception {
        // The totals are cleared so that the checks below count this game alone.
        Config.playerTotal = Config.cpuTotal = 0;
        gs = start(host, 1, 0, 2);
        swipe(host);
        assertEquals(1, gs.introBanner.finished);
        playOut(false);
        assertTrue(gs.opponentScore > 0);
        // The game ends when one side passes 15 or when all 30 pegs are scored.
        assertTrue(gs.playerScore > 15 || gs.opponentScore > 15 || gs.playerScore + gs.opponentScore == 30);
        // A tie is counted for the player, hence >=.
        int won = gs.playerScore >= gs.opponentScore ? 1 : 0;
        assertEquals(won == 1 ? 1 : 2, gs.winner);
        assertEquals(won, gs.winBanner.state);
        assertEquals(1 - won, gs.defeatBanner.state);
        // Three stars on a win, none on a loss.
        assertEquals(3 * won, stars(gs));
        assertEquals(won, Config.playerTotal);
        assertEquals(1 - won, Config.cpuTotal);
        leave(MainMenuScreen.class);
        assertEquals(String.valueOf(won), line(host, "onlinescores", 2));
    }

    @Test
    public void randomLayoutTakesTurnsToItsEnd() throws Exception {
        // Phase 2 with bonus 0 is the random layout.
        gs = start(host, 2, 0, 2);
        swipe(host);
        playOut(false);
        assertTrue(gs.playerScore > 0 && gs.opponentScore > 0);
        assertTrue(gs.playerScore > 15 || gs.opponentScore > 15 || gs.playerScore + gs.opponentScore == 30);
        int won = gs.playerScore >= gs.opponentScore ? 1 : 0;
        assertEquals(won, gs.winBanner.state);
        assertEquals(1 - won, gs.loseBanner.state);
        // The random layout earns three stars whoever wins.
        assertEquals(3, stars(gs));
        leave(MainMenuScreen.class);
        assertEquals("1", line(host, "onlinescores", 2));
    }

    @Test
    public void timeChallengeClearedKeepsItsTime() throws Exception {
        // Phase 2 with bonus 1 is the time challenge.
        gs = start(host, 2, 1, 2);
        swipe(host);
        playOut(true);
        assertEquals(1, gs.roundState);
        assertEquals(1, gs.clearBanner.state);
        assertEquals(3, stars(gs));
        float time = GameScreen.instance.elapsedTime;
        assertTrue(time > 10);
        // Locale.US keeps the decimal point a dot, as in 42.500, whatever the default locale is.
        assertEquals(String.format(Locale.US, "%.3f", time), line(host, "besttimefile", 1));
        leave(MainMenuScreen.class);
    }
}
