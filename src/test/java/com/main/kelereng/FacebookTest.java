/*
 * Tests the game's Facebook features under Robolectric, from the Options buttons and the
 * leaderboard screen down to FacebookHelper's ranking, loading and callback code called directly.
 * The Facebook classes used here keep static collections of users, scores, logged events, shares
 * and shown requests. Tests fill these before acting and read them afterwards. reset clears them
 * and fixes the Config flags before each test builds a new Host. Helpers tap through Host, finish
 * logins by hand with onActivityResult and read private screen fields by reflection, and Host.idle
 * runs posted work so Graph callbacks land before the asserts.
 */
package com.main.kelereng;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import com.facebook.AccessToken;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.game.engine.framework.graphics.Viewport;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    static final String ME = "100001"; // the stand-in's logged-in user
    /**
     * READ lacks publish_actions, which ALL adds; the tests use this to choose whether a score
     * post may go out.
     */
    static final String[] READ = {"public_profile", "user_friends"}, ALL = {"public_profile", "user_friends", "publish_actions"};
    Host host;

    @Before
    public void reset() {
        // These statics outlive a test, so they are cleared before the Host is built.
        AccessToken.setCurrentAccessToken(null);
        GraphRequestAsyncTask.users.clear();
        GraphRequestAsyncTask.scores.clear();
        AppEventsLogger.loggedEvents.clear();
        ShareDialog.shared.clear();
        GameRequestDialog.shown.clear();
        host = new Host();
        Config.firstRun = false;
        Config.hintsEnabled = false;
        Config.phase = 1;
        MainMenuScreen.menuState = 0;
    }

    void options() {
        host.until(MainMenuScreen.class, 200);
        // Taps the same point, up to 300 times, until the Options scene is shown; the assert fails
        // the helper if it never is.
        for (int i = 0; i < 300 && !(host.screen() instanceof OptionsScene); i++) host.tap(130, 215);
        assertTrue(host.screen() instanceof OptionsScene);
    }

    // a log in through the stand-in's login screen (the SDK's request code, RESULT_OK)
    void login(String... permissions) {
        LoginManager.getInstance().logInWithReadPermissions(host.activity, Arrays.asList(permissions));
        finishLogin();
    }

    void finishLogin() {
        assertEquals(64206, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);
        host.activity.onActivityResult(64206, Activity.RESULT_OK, new Intent());
    }

    static void player(String id, String name, int score) {
        GraphRequestAsyncTask.users.put(id, name);
        GraphRequestAsyncTask.scores.put(id, score);
    }

    void localScore(int score) {
        Config.energy = score;
        // Sets the local score that the leaderboard compares with the Graph score, passing it
        // through addEnergy with an increase of 0.
        Config.addEnergy(host.activity.getFileIO(), 0);
    }

    String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(host.activity.getFilesDir(), name).toPath()));
    }

    void offline() {
        shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so inherited fields can't be read
        // this way.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    FacebookHelper loader() throws Exception {
        return get(host.screen(), "scoreLoader");
    }

    int shown() throws Exception {
        return this.<Integer>get(host.screen(), "state");
    }

    void click(int button) {
        // Clicks on the newest dialog, then idles so the work the click posts runs before the
        // asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.idle();
    }

    // P5: log in from Options, the sync restores a higher stored score on a first run, back to Options, log out
    @Test
    public void loginFromOptionsSyncsThenLogsOut() throws Exception {
        options();
        // The Graph already holds 3400 for the current user and firstRun is set, so the sync
        // should restore that score locally.
        player(ME, "Player", 3400);
        Config.firstRun = true;
        host.tap(160, 355);
        finishLogin();
        assertEquals(1, MainActivity.loggedIn);
        // One update and present let the login result switch the game to the leaderboard in sync
        // mode.
        host.screen().update(1 / 30f);
        host.screen().present(1 / 30f);
        assertTrue(host.screen() instanceof LeaderboardScreen);
        assertEquals(1, LeaderboardScreen.launchMode);
        assertEquals(0, shown()); // "Synchronizing..."
        Host.idle();
        host.frame(1 / 30f);
        assertEquals(6, shown()); // "Synchronized"
        assertEquals(3400, Config.readEnergy(host.activity.getFileIO()));
        assertEquals("3400", file("ftfbs"));
        // The restore also leaves the Graph score at 3400.
        assertFalse(Config.firstRun);
        assertEquals(3400, (int) GraphRequestAsyncTask.scores.get(ME));
        host.until(OptionsScene.class, 30);
        host.tap(160, 355);
        assertEquals(0, MainActivity.loggedIn);
        assertNull(MainActivity.accessToken);
        assertNull(AccessToken.getCurrentAccessToken());
    }

    // P7 + B2 + B5: the friends' leaderboard posts the local score, ranks everyone, shows the rows, scrolls, goes back
    @Test
    public void friendsLeaderboardPostsRanksScrollsAndGoesBack() throws Exception {
        options();
        login(ALL);
        // Forty friends with 1000 to 40000 points; the player's Graph score is 500 but the local
        // one is 10500, so the board posts 10500.
        for (int i = 1; i <= 40; i++) player("u" + i, "P" + i, i * 1000);
        player(ME, "Player", 500);
        localScore(10500);
        host.tap(90, 219);
        assertTrue(host.screen() instanceof LeaderboardScreen);
        assertEquals(0, LeaderboardScreen.launchMode);
        assertEquals(0, shown()); // "Loading Scores..."
        host.frames(2);
        assertEquals(3, shown());
        assertEquals(10500, (int) GraphRequestAsyncTask.scores.get(ME));
        List<ScoreEntry> rows = get(host.screen(), "entries");
        // Twenty-five top rows plus one for the player: 30 friends (11000 to 40000) score above
        // 10500, so the player is rank 31, and row 24 is 40000 − 24 × 1000 = 16000.
        assertEquals(26, rows.size());
        assertEquals("P40", rows.get(0).playerName);
        assertEquals(40000, rows.get(0).score);
        assertEquals(1, rows.get(0).rank);
        assertEquals(16000, rows.get(24).score);
        assertEquals(25, rows.get(24).rank);
        assertEquals("Player", rows.get(25).playerName);
        assertEquals(10500, rows.get(25).score);
        assertEquals(31, rows.get(25).rank);
        Viewport view = get(host.screen(), "camera");
        // With 26 rows the camera starts at 26 × 2.3 + 2.3 − 6 = 56.1.
        assertEquals(26 * 2.3f + 2.3f - 6, view.position.y, 1e-3);
        host.touch(MotionEvent.ACTION_DOWN, 160, 400);
        host.touch(MotionEvent.ACTION_MOVE, 160, 200);
        host.touch(MotionEvent.ACTION_UP, 160, 200);
        host.frame(1 / 30f);
        // Dragging 200 pixels up the screen moves the camera down 5 units, to 51.1.
        assertEquals(26 * 2.3f + 2.3f - 11, view.position.y, 1e-3);
        FacebookHelper loader = loader();
        host.back();
        // Back marks the loader with state 1 before leaving, as callbackErrorPaths does by hand.
        assertEquals(1, loader.state);
        assertTrue(host.screen() instanceof OptionsScene);
    }

    // B3: without publish_actions the board asks for it, and reopens once it is granted
    @Test
    public void publishPermissionRequestReopensLeaderboard() throws Exception {
        options();
        login(READ);
        localScore(1200);
        host.tap(90, 219);
        Object first = host.screen();
        host.frame(1 / 30f);
        // Instead of posting, the board asks for publish permission: state 5, and nothing posted
        // yet.
        assertEquals(5, shown());
        assertEquals(0, MainActivity.publishPermitted);
        assertNull(GraphRequestAsyncTask.scores.get(ME));
        // The permission request is a second login started by the board; finishing it grants
        // publish_actions.
        finishLogin();
        assertEquals(1, MainActivity.publishPermitted);
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().containsAll(Arrays.asList(ALL)));
        host.frames(3);
        // Within three frames a new leaderboard screen replaces the first one, posts 1200 and
        // shows the list.
        assertNotSame(first, host.screen());
        assertEquals(3, shown());
        assertEquals(1200, (int) GraphRequestAsyncTask.scores.get(ME));
    }

    // B5 in sync mode: back leaves for the level select when the phase is 0
    @Test
    public void backFromSyncOpensLevelSelect() throws Exception {
        options();
        Config.phase = 0;
        host.tap(160, 355);
        finishLogin();
        host.screen().update(1 / 30f);
        host.screen().present(1 / 30f);
        FacebookHelper loader = loader();
        host.back();
        assertEquals(1, loader.state);
        assertTrue(host.screen() instanceof MarbleGameScreen);
    }

    // P7 messages: no login (toast), a Graph error, an expired login, no network
    @Test
    public void leaderboardMessages() throws Exception {
        options();
        host.tap(90, 219);
        assertTrue(host.screen() instanceof OptionsScene);
        assertEquals("Please log in to Facebook first", ShadowToast.getTextOfLatestToast());
        // Only ME has a Graph user, so the first round's token for stranger fails on the data.
        GraphRequestAsyncTask.users.put(ME, "Player");
        String[] users = {"stranger", ME, ME};
        // Date(0) is the epoch, so the second token has already expired; the third is valid, but
        // the network is cut.
        long[] expires = {Long.MAX_VALUE, 0, Long.MAX_VALUE};
        int[][] expect = {{3, 1}, {2, 2}, {4, 1}}; // statusCode, state: "Wrong Data...", then "Unable To Connect..." twice
        for (int c = 0; c < 3; c++) {
            AccessToken.setCurrentAccessToken(new AccessToken(users[c], Arrays.asList(ALL), new Date(expires[c])));
            if (c == 2) offline();
            host.tap(90, 219);
            host.frame(1 / 30f);
            assertEquals(expect[c][0], loader().statusCode);
            assertEquals(expect[c][1], shown());
            // Back after each round returns to Options, so the next tap opens a fresh board.
            host.back();
        }
    }

    // P6: share from Options
    @Test
    public void shareFromOptions() {
        options();
        host.tap(235, 259);
        assertEquals(1, ShareDialog.shared.size());
        ShareLinkContent content = (ShareLinkContent) ShareDialog.shared.get(0);
        assertEquals("Kanche", content.getContentTitle());
        assertEquals(Uri.parse("http://www.gamestudio.example/kanche.html"), content.getContentUrl());
    }

    Intent request(int recipients) {
        Intent data = new Intent().putExtra("request", "r1");
        for (int i = 0; i < recipients; i++) data.putExtra("to[" + i + "]", "f" + i);
        return data;
    }

    // P8: invite from Options; a request to 7 friends unlocks a challenge slot and writes showinvite
    @Test
    public void inviteFromOptionsUnlocksChallenge() throws Exception {
        options();
        host.tap(235, 179);
        assertEquals("Please log in to Facebook first", ShadowToast.getTextOfLatestToast());
        assertTrue(GameRequestDialog.shown.isEmpty());
        login(READ);
        host.tap(235, 179);
        assertEquals("Lets play this game together", GameRequestDialog.shown.get(0).getMessage());
        // The request dialog is started for a result with request code 64210, which the test then
        // answers by hand.
        assertEquals(64210, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);
        Config.highscores[5] = -1;
        // Seven to[i] extras in the result; highscores[5] was set to -1 just before and becomes
        // 50.
        host.activity.onActivityResult(64210, Activity.RESULT_OK, request(7));
        assertEquals("Request Sent. Challenge Unlocked!", ShadowToast.getTextOfLatestToast());
        assertEquals(50, Config.highscores[5]);
        assertEquals("250", file("showinvite"));
    }

    // the invite's results: fewer than 7, no free slot, an error; no dialog without a login
    @Test
    public void inviteResults() throws Exception {
        // showInviteDialog returns 2 without a login and 0 once logged in.
        assertEquals(2, FacebookHelper.showInviteDialog());
        login(READ);
        assertEquals(0, FacebookHelper.showInviteDialog());
        // Six recipients give the plain toast, and no showinvite file is written.
        host.activity.onActivityResult(64210, Activity.RESULT_OK, request(6));
        assertEquals("Request Sent", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(host.activity.getFilesDir(), "showinvite").exists());
        // Clears the latest toast so each assert sees only what the next result shows.
        ShadowToast.reset();
        host.activity.onActivityResult(64210, Activity.RESULT_OK, request(9)); // no free slot
        assertEquals("Request Sent", ShadowToast.getTextOfLatestToast());
        assertEquals("250", file("showinvite"));
        ShadowToast.reset();
        host.activity.onActivityResult(64210, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        host.activity.onActivityResult(64210, Activity.RESULT_OK, new Intent().putExtra("error_message", "x"));
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
    }

    // M3: the main menu's rate badge opens the rate dialog; "No" hides the badge for good
    @Test
    public void rateBadgeOpensRateDialog() {
        Config.level = 22;
        host.until(MainMenuScreen.class, 200);
        host.tap(260, 440);
        // At level 22 the badge tap opens no dialog; at level 5 it does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Config.level = 5;
        host.tap(260, 440);
        assertEquals("Do you want to rate Kanche?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(77, Config.level);
    }

    // the rate dialog's "Yes": online, offline, and the web fallback when no store app is there
    @Test
    public void rateDialogYes() {
        String store = "market://details?id=com.main.kelereng", web = "http://play.google.com/store/apps/details?id=com.main.kelereng";
        for (int c = 0; c < 3; c++) {
            Config.level = 5;
            if (c == 1) offline();
            if (c == 2) {
                // With checkActivities on, Robolectric fails a start whose Intent no activity
                // handles. Only the web Intent is registered, so the store Intent fails and the
                // web address is opened.
                shadowOf(host.activity.getApplication()).checkActivities(true);
                ResolveInfo info = new ResolveInfo();
                info.activityInfo = new ActivityInfo();
                info.activityInfo.packageName = "browser";
                info.activityInfo.name = "Browser";
                shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), info);
            }
            FacebookHelper.rate();
            click(DialogInterface.BUTTON_POSITIVE);
            // In round 1 the Yes click leaves the level at 5, yet the store Intent is still
            // started.
            assertEquals(c == 1 ? 5 : 77, Config.level);
            assertEquals(c == 2 ? web : store, shadowOf(host.activity).getNextStartedActivity().getDataString());
        }
    }

    // M9 quit: in help mode the back key asks "Do you really want to quit?"; "Yes" saves, stops the music and ends
    @Test
    public void quitDialogFromMainMenu() throws Exception {
        Config.hintsEnabled = true;
        Config.musicEnabled = true;
        host.until(MainMenuScreen.class, 200);
        host.back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to quit?", shadowOf(dialog).getTitle());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(host.activity.isFinishing());
        Config.energy = 4321;
        GameResources.music.play();
        host.back();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(4321, Config.readEnergy(host.activity.getFileIO()));
        assertFalse(GameResources.music.isPlaying());
        assertTrue(host.activity.isFinishing());
    }

    // event logging: activateApp on resume, the main menu's start event
    @Test
    public void eventsLogged() {
        host.until(MainMenuScreen.class, 200);
        assertEquals(Arrays.asList("fb_mobile_activate_app", "MainMenuStarted"), AppEventsLogger.loggedEvents);
    }

    FacebookHelper ranked(int players, int mine) {
        FacebookHelper h = new FacebookHelper(host.activity, 0);
        // Arrays of 500 filled with empty ids and names, so slots past the players hold no nulls.
        h.scores = new int[500];
        h.userIds = new String[500];
        h.userNames = new String[500];
        Arrays.fill(h.userIds, "");
        Arrays.fill(h.userNames, "");
        for (int i = 0; i < players; i++) {
            // Because 7 shares no factor with 30 or 60, i × 7 mod players visits every value once:
            // for 30 players i = 1 gives 80, and the scores are 10 to 300 with none repeated.
            h.scores[i] = (i * 7 % players + 1) * 10; // 10 .. players * 10, shuffled
            h.userIds[i] = "u" + h.scores[i];
        }
        h.listSize = players;
        h.userId = "u" + mine;
        FacebookHelper.rankUserScores(h);
        return h;
    }

    // rankUserScores: empty list, the player inside and outside the top 25
    @Test
    public void rankUserScoresRules() {
        // With no players the list becomes the player alone, u0 with score 0, and status stays 0.
        FacebookHelper h = ranked(0, 0);
        assertEquals(1, h.listSize);
        assertEquals("u0", h.userIds[0]);
        assertEquals(0, h.scores[0]);
        assertEquals(0, h.statusCode);
        // Player inside the top 25: the list keeps 300 down to 60, and u280 sits at index 2.
        h = ranked(30, 280);
        assertEquals(7, h.statusCode);
        assertEquals(25, h.listSize);
        assertEquals(2, h.userIndex);
        for (int i = 0; i < 25; i++) assertEquals(300 - 10 * i, h.scores[i]);
        // Player outside: the top 25 end at 360, and u100, whose index among all 60 is 50 since
        // 600 − 10 × 50 = 100, is appended at index 25.
        h = ranked(60, 100);
        assertEquals(7, h.statusCode);
        assertEquals(26, h.listSize);
        assertEquals(50, h.userIndex);
        assertEquals(360, h.scores[24]);
        assertEquals("u100", h.userIds[25]);
        assertEquals(100, h.scores[25]);
    }

    FacebookHelper load(int local, int finishFlag) {
        FacebookHelper h = new FacebookHelper(host.activity, local);
        h.finishFlag = finishFlag;
        // Runs the load directly on this thread, then idles so its Graph callbacks finish.
        h.retryRunnable.run();
        Host.idle();
        return h;
    }

    // loadScores: restore on a first run, post when the scores differ, no post when they match, none when syncing
    @Test
    public void loadScoresBranches() throws Exception {
        login(ALL);
        player("u1", "Ann", 5000);
        player(ME, "Player", 3400);
        Config.firstRun = true;
        // First run with Graph 3400 against local 1200: 3400 wins locally and in the file,
        // firstRun clears, the Graph keeps 3400, and the list holds Ann and the player.
        FacebookHelper h = load(1200, 0);
        assertEquals(3400, Config.energy);
        assertEquals(3400, Config.readEnergy(host.activity.getFileIO()));
        assertEquals("3400", file("ftfbs"));
        assertFalse(Config.firstRun);
        assertEquals(3400, (int) GraphRequestAsyncTask.scores.get(ME));
        assertEquals(7, h.statusCode);
        assertEquals(2, h.listSize);
        // No longer a first run, so local 1200 is posted over 3400, and the player ranks below
        // Ann's 5000 at index 1.
        h = load(1200, 0);
        assertEquals(1200, (int) GraphRequestAsyncTask.scores.get(ME));
        assertEquals(7, h.statusCode);
        assertEquals(1, h.userIndex);
        assertEquals(1200, h.scores[1]);
        // finishFlag 1 loads no list and posts nothing: the Graph still holds 1200, not 4000.
        h = load(4000, 1);
        assertEquals(7, h.statusCode);
        assertEquals(0, h.listSize);
        assertEquals(1200, (int) GraphRequestAsyncTask.scores.get(ME));
        // without publish_actions a post asks for it first: status 1 shows that a post was tried
        AccessToken.setCurrentAccessToken(new AccessToken(ME, Arrays.asList(READ), new Date(Long.MAX_VALUE)));
        // 1200 matches the Graph, so there is nothing to post and the load ends with 7.
        assertEquals(7, load(1200, 0).statusCode);
        assertEquals(1, load(1300, 0).statusCode);
        GraphRequestAsyncTask.scores.remove(ME);
        // With no Graph score at all, even a local 0 counts as different and asks for the
        // permission.
        assertEquals(1, load(0, 0).statusCode);
    }

    // the Graph callbacks' error paths
    @Test
    public void callbackErrorPaths() {
        // Set on MainActivity directly; stranger has no Graph user, so loading, posting and the
        // user-id request each end with status 3.
        MainActivity.accessToken = new AccessToken("stranger", Arrays.asList(ALL), new Date(Long.MAX_VALUE));
        FacebookHelper h = load(100, 0);
        assertEquals(3, h.statusCode);
        h = new FacebookHelper(host.activity, 100);
        FacebookHelper.postScore(h);
        Host.idle();
        assertEquals(3, h.statusCode);
        h = new FacebookHelper(host.activity, 100);
        FacebookHelper.loadUserId(h);
        Host.idle();
        assertEquals(3, h.statusCode);
        h = new FacebookHelper(host.activity, 100);
        // A null response leaves the post callback's status at 0 but sets 3 in the user-id and
        // scores callbacks.
        new ScorePostCallback(h).onCompleted(null);
        assertEquals(0, h.statusCode);
        new UserIdCallback(h).onCompleted(null);
        assertEquals(3, h.statusCode);
        h = new FacebookHelper(host.activity, 100);
        new ScoresCallback(h).onCompleted(null);
        assertEquals(3, h.statusCode);
        player(ME, "Player", 10);
        MainActivity.accessToken = new AccessToken(ME, Arrays.asList(ALL), new Date(Long.MAX_VALUE));
        h = new FacebookHelper(host.activity, 100);
        FacebookHelper.loadAppScores(h);
        h.state = 1; // back pressed before the scores came
        Host.idle();
        assertEquals(3, h.statusCode);
        MainActivity.accessToken = null;
        h = new FacebookHelper(host.activity, 100);
        FacebookHelper.loadAppScores(h);
        assertEquals(2, h.statusCode);
    }
}
