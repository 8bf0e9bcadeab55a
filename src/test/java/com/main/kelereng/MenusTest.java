/*
 * Drives the app's menus end to end under Robolectric. Each test resets the static Config and menu
 * fields, then lets the host run frames until the main menu takes taps. It then taps 320 x 480
 * screen points or presses back, and checks which screen follows and which static settings the
 * menus wrote. Game starts pass through MainMenuScreen again before GameScreen appears, so tests
 * wait for each in turn. Dialogs are read through the latest AlertDialog, and quitting is checked
 * by the activity finishing with a settings file saved.
 */
package com.main.kelereng;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The menu jobs (notes/menus.md §8) from the start runner, by touches; taps in the 320 x 480 world.
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    /**
     * Created anew before every test; the tests reach the activity, its screens, frames and input
     * through it.
     */
    private Host host;

    @Before
    public void start() {
        host = new Host();
        // Config and the menu fields are static and outlive a test, so they are reset here: no
        // first-run intro, no help mode, no level goal and menuState back to 0.
        Config.firstRun = false;
        Config.hintsEnabled = false;
        Config.levelGoal = 0;
        MainMenuScreen.menuState = 0;
    }

    // splash, then the intro and its transition: from here the menu answers taps
    private void menu() {
        // Gives the splash up to 200 frames to hand over to MainMenuScreen, then 240 more so the
        // intro and its transition are over before any tap.
        host.until(MainMenuScreen.class, 200);
        host.frames(240);
    }

    // M1 opens the mode panel, M4 its Levels row
    private void levels() {
        menu();
        // The second tap only hits Levels because the first one opened the panel;
        // backKeyClosesThePanelThenQuits shows the same row ignoring taps once the panel is
        // closed.
        host.tap(120, 300);
        host.tap(160, 320);
        host.until(MarbleGameScreen.class, 1);
    }

    private String dialogTitle() {
        // Null when no dialog has been shown or the latest one is no longer showing, so tests can
        // assert that a tap opened nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void levelPickSpinsIntoTheGame() {
        // A stale phase left by an earlier mode; opening the level select must reset it to 0.
        Config.phase = 3;
        levels();
        assertEquals(0, Config.phase);
        host.tap(200, 400); // level 3, top row
        assertEquals(3, MarbleGameScreen.selectedLevel);
        // A level pick does not jump straight to GameScreen: it returns through MainMenuScreen
        // first, then opens the game still in phase 0 with no bonus and no tutorial.
        host.until(MainMenuScreen.class, 1);
        host.until(GameScreen.class, 200);
        assertEquals(0, Config.phase);
        assertEquals(0, Config.bonus);
        assertFalse(Config.tutorialEnabled);
    }

    @Test
    public void timeChallengeSpinsIntoTheGame() {
        menu();
        host.tap(120, 300);
        // (100, 170) in the open panel is the time challenge; the main menu is still showing 150
        // frames later, then the game opens on level 2 in phase 2 with bonus 1.
        host.tap(100, 170);
        host.frames(150);
        assertTrue(host.screen() instanceof MainMenuScreen);
        host.until(GameScreen.class, 40);
        assertEquals(2, Config.phase);
        assertEquals(1, Config.bonus);
        assertEquals(2, MarbleGameScreen.selectedLevel);
    }

    @Test
    public void onlineRowOpensTheOnlineMenu() {
        menu();
        host.tap(120, 300);
        // (160, 100) in the panel leads to the online menu, MainMenuScene, not to a game.
        host.tap(160, 100);
        host.until(MainMenuScene.class, 1);
    }

    @Test
    public void firstRunIntroLeadsTheTutorialToLevelOne() {
        // With firstRun and hints on, the same point that picks level 3 in
        // levelPickSpinsIntoTheGame picks level 1 here, and the game it starts runs the tutorial.
        Config.firstRun = true;
        Config.hintsEnabled = true;
        host.until(MainMenuScreen.class, 200);
        host.back(); // ignored during the intro
        assertNull(dialogTitle());
        host.frames(220); // the intro ends by opening the panel itself
        assertFalse(Config.firstRun);
        host.tap(160, 320);
        host.until(MarbleGameScreen.class, 1);
        host.tap(200, 400);
        assertEquals(1, MarbleGameScreen.selectedLevel);
        assertFalse(Config.hintsEnabled); // help mode ends here, else the menu keeps only Levels
        host.until(GameScreen.class, 200);
        assertTrue(Config.tutorialEnabled); // GameScreen(1, 1), the tutorial game
    }

    @Test
    public void challengeBannerOnceEveryLevelHasStars() {
        // Marks indices 0 to 249 of highscores as starred; the level select then reports levelGoal
        // 1 and offers a banner at (160, 440) leading to level 251 with bonus 1.
        Arrays.fill(Config.highscores, 0, 250, 1);
        levels();
        assertEquals(1, Config.levelGoal);
        host.tap(160, 440);
        assertEquals(251, MarbleGameScreen.selectedLevel);
        assertEquals(1, Config.bonus);
        host.until(GameScreen.class, 200);
    }

    @Test
    public void dragScrollsTheLevelSelect() {
        levels();
        // A 120-pixel drag upward, from y 400 to 280 in two moves; it must scroll without
        // selecting, so selectedLevel stays 0 until the later tap.
        host.touch(MotionEvent.ACTION_DOWN, 40, 400);
        host.touch(MotionEvent.ACTION_MOVE, 40, 340);
        host.touch(MotionEvent.ACTION_MOVE, 40, 280);
        host.touch(MotionEvent.ACTION_UP, 40, 280);
        host.frame(1 / 30f);
        assertEquals(0, MarbleGameScreen.selectedLevel);
        host.tap(40, 200); // between rows before the drag, level 17 after it
        assertEquals(17, MarbleGameScreen.selectedLevel);
    }

    @Test
    public void levelSelectBackReturnsToTheMenu() {
        levels();
        // Back from the level select goes straight to MainMenuScreen.
        host.back();
        host.until(MainMenuScreen.class, 1);
    }

    @Test
    public void optionsToggleSoundEffectsAndMusic() {
        menu();
        // Both are set true after the menu is up with music playing; (120, 220) opens Options,
        // whose icons at y 40 lie at x 70 for effects, 130 for music, 190 for info and 250 for
        // replay.
        Config.effectsEnabled = true;
        Config.musicEnabled = true;
        assertTrue(GameResources.music.isPlaying());
        host.tap(120, 220);
        host.until(OptionsScene.class, 1);
        host.tap(70, 40);
        assertFalse(Config.effectsEnabled);
        host.tap(70, 40);
        assertTrue(Config.effectsEnabled);
        // Turning music off must also stop the playing track, and turning it on again must restart
        // it.
        host.tap(130, 40);
        assertFalse(Config.musicEnabled);
        assertFalse(GameResources.music.isPlaying());
        host.tap(130, 40);
        assertTrue(Config.musicEnabled);
        assertTrue(GameResources.music.isPlaying());
    }

    @Test
    public void infoScreenAndBack() {
        menu();
        host.tap(120, 220);
        host.tap(190, 40);
        host.until(InfoScreen.class, 1);
        host.frames(30);
        // Set just before the tap so the check after returning shows the tap went to the info
        // screen and left the setting alone.
        Config.musicEnabled = true;
        host.tap(130, 40); // where Options' music icon lies: the info screen's own tap
        // Back steps one level at a time: info to Options, then Options to the main menu.
        host.back();
        host.until(OptionsScene.class, 1);
        assertTrue(Config.musicEnabled);
        host.back();
        host.until(MainMenuScreen.class, 1);
    }

    @Test
    public void replayStartsLevelOneOfTheLevels() {
        menu();
        // Replay must undo all of these: phase back to 0, tries to 0, and level 1 started with the
        // tutorial.
        Config.phase = 2;
        Config.bonus = 1; // as a time challenge leaves it
        Config.tries = 3;
        host.tap(120, 220);
        host.tap(250, 40);
        host.until(GameScreen.class, 1);
        assertEquals(0, Config.phase);
        assertEquals("L(1): 5 pegs and the striker", 6, GameScreen.gameState.balls.size());
        assertEquals(1, MarbleGameScreen.selectedLevel);
        assertEquals(0, Config.tries);
        assertTrue(Config.tutorialEnabled);
    }

    @Test
    public void backKeyClosesThePanelThenQuits() {
        menu();
        host.tap(120, 300);
        // The first back only closes the mode panel, which the ignored Levels tap then confirms.
        host.back();
        host.tap(240, 330); // the Levels row answers only while the panel is open
        assertTrue(host.screen() instanceof MainMenuScreen);
        // With help mode on, back asks before quitting instead of finishing.
        Config.hintsEnabled = true;
        host.back();
        assertEquals("Do you really want to quit?", dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Config.hintsEnabled = false;
        MainActivity.adManager.ready = false; // without the ad service back quits at once
        host.back();
        // Quitting writes the settings file as well as finishing the activity.
        assertTrue(host.activity.isFinishing());
        assertTrue(host.activity.getFileIO().fileExists("settings"));
    }

    @Test
    public void exitDialogPlaySpinsIntoAGameAgainstTheComputer() {
        menu();
        // On the plain menu back sets menuState 1 and a second back returns it to 0; after a third
        // back, (100, 180) is the Play choice, which clears menuState and starts phase 1 on level
        // 2.
        host.back();
        assertEquals(1, MainMenuScreen.menuState);
        host.back();
        assertEquals(0, MainMenuScreen.menuState);
        host.back();
        host.tap(100, 180);
        assertEquals(0, MainMenuScreen.menuState);
        host.until(GameScreen.class, 200);
        assertEquals(1, Config.phase);
        assertEquals(2, MarbleGameScreen.selectedLevel);
    }

    @Test
    public void exitDialogExitFinishes() {
        menu();
        host.back();
        // (220, 180) is the dialog's Exit choice: it finishes the activity and saves settings,
        // like quitting without a dialog.
        host.tap(220, 180);
        assertTrue(host.activity.isFinishing());
        assertTrue(host.activity.getFileIO().fileExists("settings"));
    }

    @Test
    public void rateBadgeOpensTheRateDialog() {
        menu();
        // Whether the badge at (260, 440) opens the rate dialog depends on Config.level: at 22
        // nothing shows, at 5 it asks.
        Config.level = 22;
        host.tap(260, 440);
        assertNull(dialogTitle());
        Config.level = 5;
        host.tap(260, 440);
        assertEquals("Do you want to rate Kanche?", dialogTitle());
    }
}
