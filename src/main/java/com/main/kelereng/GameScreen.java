/*
 * Runs one round. Each frame it gathers touches and reduces them to a state (down, lifted, none),
 * a down point and a latest point in world units. It advances the round clock and passes all of
 * these to GameState.update, while present clears the screen and lets LevelRenderer draw through
 * its camera. GameState reports events through the Listener methods, which play sounds and record
 * wins, losses, times and achievements through Config. returnToMenu banks the Kanche won and picks
 * the next screen; back() pauses first and leaves on a second press.
 */
package com.main.kelereng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.FileIO;
import com.game.engine.framework.Game;
import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.Vector2;

/**
 * The in-game screen. It turns touches into GameState.update's arguments in LevelRenderer's 8 by
 * 12 world, draws through LevelRenderer, and keeps each result with the Config call made for it.
 */
public final class GameScreen extends GLScreen implements GameState.Listener {
    /**
     * Set by each new GameScreen; dispose clears it only if no newer GameScreen has replaced it.
     */
    public static GameScreen instance;
    /**
     * The running game, null while no game screen is up.
     */
    public static GameState gameState;
    /**
     * GameState stops adding a level's stars to comboCount, the Kanche won, once it reaches this.
     */
    public static final int maxRewards = 50;
    /**
     * Seconds of play in this round, the time challenge's clock.
     */
    public float elapsedTime;
    private final SpriteBatch spriteBatch;
    private final LevelRenderer renderer;
    private final List<TouchEvent> touchEvents = new ArrayList<>();
    /**
     * 2 while a finger is down, 1 on the frame it lifts, 0 otherwise.
     */
    private int touchState;
    private final Vector2 downPoint = new Vector2();
    private final Vector2 touchPoint = new Vector2();
    // Copies handed to GameState.update, which overwrites them.
    private final Vector2 start = new Vector2();
    private final Vector2 touch = new Vector2();

    /**
     * tutorial is 1 for the tutorial game. The last argument is not used.
     */
    public GameScreen(Game game, int tutorial, int unused) {
        super(game);
        // Reset at the start of every game screen.
        Config.tutorialEnabled = tutorial == 1;
        Config.bestTimeImproved = 0;
        instance = this;
        gameState = new GameState(this);
        // Up to 2000 sprites fit in one flush before SpriteBatch draws early.
        spriteBatch = new SpriteBatch(glGraphics, 2000);
        renderer = new LevelRenderer(glGraphics, spriteBatch, gameState);
    }

    @Override
    public void update(float deltaTime) {
        // New touches are appended after any left over from an earlier frame's early break.
        touchEvents.addAll(game.getInput().getTouchEvents());
        // Key events are drained and ignored; BACK arrives through back() instead.
        game.getInput().getKeyEvents();
        // A lift lasts one frame; the next frame drops back to 0 unless new events arrive.
        if (touchState == 1) {
            touchState = 0;
        }
        // Events after a lift wait for the next frame, so GameState sees every lift.
        while (!touchEvents.isEmpty()) {
            TouchEvent event = touchEvents.remove(0);
            touchPoint.set(event.x, event.y);
            // Converted in place to world units through the renderer's camera.
            renderer.camera.touchToWorld(touchPoint);
            if (event.type == 1) {
                touchState = 1;
                break;
            }
            if (event.type == 0) {
                // Only a down event moves the start point; drags update only touchPoint.
                downPoint.set(touchPoint);
            }
            // Down and drag events both mean a finger is on the screen.
            touchState = 2;
        }
        // The swipe GameState uses to close its intro and timeout banners also closes a result.
        if (touchState == 1 && downPoint.x < touchPoint.x - 1.0F && (gameState.winBanner.state == 1 || gameState.loseBanner.state == 1
                || gameState.defeatBanner.state == 1 || gameState.clearBanner.state == 1 || gameState.failBanner.state == 1)) {
            returnToMenu();
            return;
        }
        // The clock stops while paused, outside roundState 0, or before the session has started.
        if (!gameState.paused && gameState.roundState == 0 && GameState.sessionStarted == 1) {
            elapsedTime += deltaTime;
        }
        start.set(downPoint);
        touch.set(touchPoint);
        // This may leave the screen through returnToMenu, so nothing follows it.
        gameState.update(deltaTime, touchState, start, touch);
    }

    @Override
    public void present(float deltaTime) {
        GL11 gl = glGraphics.getGL();
        // Clears to the current clear colour before each frame is drawn.
        gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL11.GL_TEXTURE_2D);
        renderer.camera.setViewportAndMatrices();
        renderer.draw();
    }

    @Override
    public void back() {
        // BACK while paused leaves the game; the first press only pauses it.
        if (gameState.paused) {
            returnToMenu();
        } else {
            gameState.paused = true;
            // GameState resumes on any frame whose touch lies in its resume area, so the last
            // point must not stay there.
            touchPoint.set(-1.0F, -1.0F);
        }
    }

    @Override
    public void dispose() {
        // A new GameScreen is built before this one is disposed, so instance may already point to
        // it, and its state must survive.
        if (instance == this) {
            instance = null;
            gameState = null;
            GameState.sessionStarted = 1; // no game waits to start: an early message 0 is kept
        }
    }

    /**
     * Adds the Kanche won and leaves: to the level select after phase 0, else to the menu. In
     * phases 3 and 4 it also leaves the room.
     */
    public void returnToMenu() {
        // Kanche are banked before leaving, and only when some were won.
        if (gameState.comboCount > 0) {
            Config.addEnergy(game.getFileIO(), gameState.comboCount);
        }
        if (Config.phase == 3 || Config.phase == 4) {
            // Leaving the room is posted to the UI thread, since this runs on the render thread.
            glGame.runOnUiThread(new Runnable() {
                public void run() {
                    MainActivity.instance.leaveRoom();
                }
            });
        }
        if (Config.phase == 0) {
            // setScreen disposes this screen, which clears the static game state, so callers must
            // not touch gameState afterwards.
            game.setScreen(new MarbleGameScreen(game));
        } else {
            game.setScreen(new MainMenuScreen(game, 0, 0));
        }
    }

    @Override
    public void onStarEarned() {
        GameResources.playSound(GameResources.thakSound);
    }

    // Phase 0 keeps a level's shot count (bonus 0) or counts a random challenge (bonus 1); phase 2
    // with bonus 1 keeps the time; phase 1 counts the win against the computer.
    @Override
    public void onWin() {
        GameResources.playSound(GameResources.clearSound);
        FileIO fileIO = game.getFileIO();
        // Checked in order: phase 0 with bonus 0 saves the shot count, any other phase 0 win
        // counts a random challenge, and pairs matching no branch only update achievements.
        if (Config.phase == 0 && Config.bonus == 0) {
            Config.saveHighscore(fileIO, gameState.level, gameState.shotCount);
        } else if (Config.phase == 0) {
            Config.incrementRandomChallenges(fileIO);
        } else if (Config.phase == 2 && Config.bonus == 1) {
            Config.saveBestTime(fileIO, elapsedTime);
        } else if (Config.phase == 1) {
            // A running tally of wins against the computer, matched by cpuTotal in onLose.
            Config.playerTotal++;
        }
        // Achievements are updated with 1 on every win and with 0 on every loss.
        Config.updateAchievements(fileIO, 1);
    }

    @Override
    public void onLose() {
        GameResources.playSound(GameResources.nooSound);
        if (Config.phase == 1) {
            Config.cpuTotal++;
        }
        Config.updateAchievements(game.getFileIO(), 0);
    }

    @Override
    public void onGoodShot() {
        GameResources.playSound(GameResources.goodshotSound);
    }

    @Override
    public void onMissed() {
        GameResources.playSound(GameResources.missedSound);
    }

    @Override
    public void onLearn() {
        GameResources.playSound(GameResources.learnSound);
    }

    @Override
    public void onHaha() {
        GameResources.playSound(GameResources.hahaSound);
    }

    @Override
    public void onLucky() {
        GameResources.playSound(GameResources.luckySound);
    }

    @Override
    public void onOhShot() {
        GameResources.playSound(GameResources.ohshotSound);
    }
}
