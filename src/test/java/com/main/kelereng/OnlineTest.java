/*
 * Plays online matches against the app: the tests sign in from the main menu, open a room, then
 * act as the opponent. They deliver byte messages to the room's receive listener and read what the
 * app sent from RealTimeMultiplayer.sentMessages. Messages are little-endian and start with an int
 * type from 0 to 6, carrying seeds, shots, mode choices, line and aim previews, reactions, or
 * scores with the whole table. Helpers build messages, mirror a layout across the 8-wide world,
 * read tables back and step frames until shots settle. Static GameState, Config and menu fields
 * carry state between calls and are reset in setUp.
 */
package com.main.kelereng;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

// Online play through the Play Games stand-in; the test plays the opponent with the messages it makes.
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * The opponent's participant id; every message the app sends must be addressed to it.
     */
    private static final String OPP = RealTimeMultiplayer.OPPONENT_PARTICIPANT_ID;
    /**
     * Shared static record of every sendMessage call; setUp clears it so each test sees only its
     * own traffic.
     */
    private static final List<RealTimeMultiplayer.SentMessage> SENT = RealTimeMultiplayer.sentMessages;
    /**
     * Byte length per message type, type int included: 1 is 4 + 5 floats = 24; 2, 3 and 5 are 4 +
     * one value = 8; 4 is 4 + 6 floats = 28; 0 and 6 fit a full 31-marble table, 8 + 12 * 31 = 380
     * and 12 + 16 * 31 = 508.
     */
    private static final int[] SIZE = {380, 24, 8, 8, 28, 8, 508};
    private static final List<String> OPP_IDS = Collections.singletonList(OPP);
    private Host host;

    @Before
    public void setUp() {
        // Static lists, the shared game state and the pending handshake data survive between
        // tests, so they are cleared before the host builds a new activity.
        SENT.clear();
        RealTimeMultiplayer.leftRooms.clear();
        Achievements.unlocked.clear();
        GameScreen.gameState = null;
        GameState.sessionStarted = 1;
        GameState.pendingBalls = null;
        GameState.pendingTurn = 0;
        host = new Host();
        Config.firstRun = false;
        Config.hintsEnabled = false;
    }

    // the main menu's mode panel, its online entry; the stand-in player signs in
    private void online() {
        host.until(MainMenuScreen.class, 200);
        host.frames(235);
        host.tap(120, 290);
        host.tap(160, 100);
        host.until(MainMenuScene.class, 0);
        host.frames(32);
    }

    private IntentForResult started(int requestCode, String action) {
        // Takes the next activity-for-result the app started, so each call checks a new one;
        // request codes are 10000 for picking players, 10001 for the invitation inbox, 10002 for
        // the waiting room and 10003 for achievements.
        IntentForResult r = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        assertEquals("com.google.android.gms.games." + action, r.intent.getAction());
        return r;
    }

    // the waiting room returns OK: the menu opens GameScreen in phase 4
    private GameState play() {
        started(10002, "SHOW_REAL_TIME_WAITING_ROOM");
        host.activity.onActivityResult(10002, Activity.RESULT_OK, null);
        // One frame lets the menu act on the result before the screen is checked.
        host.frame(1 / 30f);
        host.until(GameScreen.class, 0);
        assertEquals(4, Config.phase);
        return GameScreen.gameState;
    }

    // a quick match; after our message 0 the opponent's comes with seed + seedOffset and our layout mirrored
    private GameState match(int seedOffset) {
        online();
        host.tap(160, 355);
        GameState g = play();
        // (160, 355) is quick match. With seedOffset +1 the opponent's seed is higher, so their
        // mirrored layout is kept and turnOwner is 2; with -1 ours wins and turnOwner is 1. The 90
        // frames let our own message 0 go out first.
        host.frames(90);
        deliver(table(msg(0).putInt(MainMenuScene.seed + seedOffset), mirror(g.balls), false).array());
        host.frame(1 / 30f);
        return g;
    }

    // rules tests: signed in at the online menu, in a room
    private void inRoom() {
        host.until(MainMenuScreen.class, 200);
        // Built directly instead of through sign-in taps; menu action 4 then opens a room, which
        // later tests see left as room_1.
        host.activity.setScreen(new MainMenuScene(host.activity, 0, 1));
        Host.idle();
        host.activity.handleMenuAction(4);
        Host.idle();
    }

    private GameState inGame() {
        inRoom();
        // An online game screen made without the seed handshake, for checking message packing and
        // reading alone.
        Config.phase = 4;
        host.activity.setScreen(new GameScreen(host.activity, 0, 1));
        return GameScreen.gameState;
    }

    private static ByteBuffer msg(int type) {
        // Starts a message at the fixed size for its type, with the type already written; bytes
        // not put stay zero, and written trims a type 0 buffer when fewer marbles are put.
        return ByteBuffer.allocate(SIZE[type]).order(ByteOrder.LITTLE_ENDIAN).putInt(type);
    }

    private static ByteBuffer table(ByteBuffer b, List<Segment> balls, boolean frames) {
        // Twelve bytes per marble (x, y and kind), plus the touched count when frames is set: the
        // 12 and 16 bytes per marble that sent checks.
        for (Segment s : balls) {
            b.putFloat(s.position.x).putFloat(s.position.y).putInt(s.kind);
            if (frames) b.putInt(s.touched);
        }
        return b;
    }

    private static List<Segment> mirror(List<Segment> balls) {
        List<Segment> m = new ArrayList<>();
        for (Segment s : balls) {
            // Reflects across the middle of the 8-wide world, turning x into 8 - x and keeping y
            // and kind; touched numbers the copies 0, 1, 2 and so on in order.
            Segment t = new Segment(8 - s.position.x, s.position.y);
            t.kind = s.kind;
            t.touched = m.size();
            m.add(t);
        }
        return m;
    }

    // the table read from b matches balls
    private static void sameTable(ByteBuffer b, List<Segment> balls, boolean frames) {
        for (Segment s : balls) {
            // x allows 1e-5 because mirrored x values come from a float subtraction; y and kind
            // are copied and must match exactly.
            assertEquals(s.position.x, b.getFloat(), 1e-5);
            assertEquals(s.position.y, b.getFloat(), 0);
            assertEquals(s.kind, b.getInt());
            if (frames) assertEquals(s.touched, b.getInt());
        }
    }

    // the bytes put so far, as sendMessage sends them
    private static byte[] written(ByteBuffer b) {
        // Example: a type 0 message carrying a seed and one marble has position 20, so 20 bytes
        // are delivered, not the full 380.
        return Arrays.copyOf(b.array(), b.position());
    }

    private void deliver(byte[] bytes) {
        // Calls the receive listener of the last room config directly, as if the opponent had sent
        // these bytes.
        RealTimeMultiplayer.lastConfig.getMessageReceivedListener().onRealTimeMessageReceived(new RealTimeMessage(bytes));
    }

    // the last message of this type sent to the opponent, read past its type
    private static ByteBuffer sent(int type) {
        // Scans newest first, so a test sees the latest message of a type; the returned buffer is
        // positioned just past the type int.
        for (int i = SENT.size() - 1; i >= 0; i--) {
            RealTimeMultiplayer.SentMessage m = SENT.get(i);
            ByteBuffer b = ByteBuffer.wrap(m.messageData).order(ByteOrder.LITTLE_ENDIAN);
            if (b.getInt() != type) continue;
            assertEquals(OPP, m.recipientParticipantId);
            int marbles = GameScreen.gameState.balls.size();
            // Table messages depend on the current marble count: with 31 marbles, type 0 is 8 + 12
            // * 31 = 380 bytes and type 6 is 12 + 16 * 31 = 508, while the other types keep their
            // SIZE. Types 0, 1, 2 and 6 must be sent reliably, 3 to 5 unreliably.
            assertEquals(type == 0 ? 8 + 12 * marbles : type == 6 ? 12 + 16 * marbles : SIZE[type], m.messageData.length);
            assertEquals(type < 3 || type == 6, m.reliable);
            return b;
        }
        throw new AssertionError("no message " + type);
    }

    private ByteBuffer pack(GameState g, int type) {
        int count = SENT.size();
        // Setting messageType and running one send task must send exactly one message, of that
        // type.
        g.messageType = type;
        host.activity.postSendTask();
        assertEquals(count + 1, SENT.size());
        return sent(type);
    }

    // a point of the 8 x 12 game world
    private void at(int action, float x, float y) {
        // One world unit is 40 screen pixels and world y grows upward: the point (4, 2.6) becomes
        // the screen touch (160, 376).
        host.touch(action, x * 40, 480 - y * 40);
    }

    // a swipe to the right, closing a banner
    private void swipe() {
        // From world (1, 11.5) to (3, 11.5), that is screen (40, 20) to (120, 20), with a frame so
        // the banner reacts.
        at(MotionEvent.ACTION_DOWN, 1, 11.5f);
        at(MotionEvent.ACTION_UP, 3, 11.5f);
        host.frame(1 / 30f);
    }

    private static Segment striker(GameState g) {
        // The striker is always the last ball of the list.
        return g.balls.get(g.balls.size() - 1);
    }

    // until the shot under way (or due) has come to rest
    private void settle(GameState g) {
        // Up to 200 frames for the shot to start moving, then up to 1500 for it to stop; the two
        // loops share the counter, and the assert fails if the balls are still moving.
        int i = 0;
        while (g.ballsMoving == 0 && i++ < 200) host.frame(1 / 30f);
        while (g.ballsMoving == 1 && i++ < 1500) host.frame(1 / 30f);
        assertEquals(0, g.ballsMoving);
    }

    // the opponent starts in mode 4 and shoots from (4, 2) towards (3.7, 5.5) on line 4.7
    private GameState theirShot() {
        GameState g = match(1);
        // Message 2 with 4 puts the game in mode 4; message 1 then carries five floats in the
        // order shotTargetX, shotTargetY, shotOriginX, shotOriginY, shotLineOffset that
        // eachMessageIsPackedAndReadBack packs.
        deliver(msg(2).putInt(4).array());
        host.frames(2);
        deliver(msg(1).putFloat(4).putFloat(2).putFloat(3.7f).putFloat(5.5f).putFloat(4.7f).array());
        host.frame(1 / 30f);
        return g;
    }

    private static Invitation invitation(String id) {
        // Only the id carries data; the parcel methods do nothing.
        return new Invitation() {
            public String getInvitationId() { return id; }
            public int describeContents() { return 0; }
            public void writeToParcel(Parcel dest, int flags) {}
        };
    }

    @Test
    public void signOutAndInAgain() {
        online();
        // (160, 53) toggles sign-in: mode 0 is signed in, mode 1 signed out.
        assertEquals(0, MainMenuScene.mode);
        host.tap(160, 53);
        assertEquals(1, MainMenuScene.mode);
        RoomConfig before = RealTimeMultiplayer.lastConfig;
        host.tap(160, 355);
        assertSame("signed out, quick match is not offered", before, RealTimeMultiplayer.lastConfig);
        host.tap(160, 53);
        assertEquals(0, MainMenuScene.mode);
        // Signing in again also returns the menu to menuState 0.
        assertEquals(0, MainMenuScene.menuState);
    }

    @Test
    public void pickedOpponentIsInvitedToTheMatch() {
        online();
        host.tap(235, 259);
        IntentForResult r = started(10000, "SELECT_PLAYERS");
        // The player picker allows one selection, and menuState is 1 while it is open.
        assertEquals(1, r.intent.getIntExtra("com.google.android.gms.games.MAX_SELECTIONS", 0));
        assertEquals(1, MainMenuScene.menuState);
        // The ids the picker returns become the room's invited players before the waiting room
        // opens.
        host.activity.onActivityResult(10000, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList("player_2"))));
        Host.idle();
        assertEquals(Arrays.asList("player_2"), RealTimeMultiplayer.lastConfig.getInvitedPlayerIds());
        play();
    }

    @Test
    public void quickMatchFindsOneOpponent() {
        online();
        host.tap(160, 355);
        Bundle criteria = RealTimeMultiplayer.lastConfig.getAutoMatchCriteria();
        // Quick match asks for exactly one automatched opponent.
        assertEquals(1, criteria.getInt("min_automatch_players"));
        assertEquals(1, criteria.getInt("max_automatch_players"));
        play();
    }

    @Test
    public void invitationIsAcceptedFromTheInbox() {
        online();
        Invitation invitation = invitation("inv_1");
        // An incoming invitation only shows a toast; the menu stays in menuState 0 until the inbox
        // at (235, 179) is opened and the invitation is accepted from its result.
        Invitations.invitationListener.onInvitationReceived(invitation);
        assertEquals("Got Invitation", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MainMenuScene.menuState);
        host.tap(235, 179);
        started(10001, "SHOW_INVITATIONS");
        host.activity.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        Host.idle();
        assertEquals("inv_1", RealTimeMultiplayer.lastConfig.getInvitationId());
        play();
    }

    @Test
    public void achievementsScreenOpens() {
        online();
        // (90, 225) opens the achievements screen under request code 10003.
        host.tap(90, 225);
        started(10003, "VIEW_ACHIEVEMENTS");
    }

    @Test
    public void seedHandshakeKeepsTheHigherSeedsLayout() {
        GameState g = match(1);
        ByteBuffer ours = sent(0);
        assertEquals(MainMenuScene.seed, ours.getInt());
        // With the opponent's seed higher, the turn is theirs (2) and all 31 marbles remain on the
        // table.
        assertEquals(2, g.turnOwner);
        assertEquals(31, g.balls.size());
        // ours went out as it was; theirs, its mirror image, is now on the table
        sameTable(ours, mirror(g.balls), false);
    }

    @Test
    public void modeButtonChoosesThePhase() {
        GameState g = match(-1);
        assertEquals(1, g.turnOwner);
        // Our seed wins here; the mode button at (160, 100) sets modeChoice 2 and phase 3, and
        // tells the opponent with a message 2 carrying 3.
        host.tap(160, 100);
        assertEquals(2, g.modeChoice);
        assertEquals(3, Config.phase);
        assertEquals(3, sent(2).getInt());
    }

    @Test
    public void opponentsLineAndAimAreShown() {
        GameState g = match(1);
        deliver(msg(2).putInt(4).array());
        host.frames(2);
        // Message 3 carries only the striker's line offset.
        deliver(msg(3).putFloat(5.5f).array());
        host.frame(1 / 30f);
        Segment striker = striker(g);
        assertEquals(5.5f, striker.lineOffset, 0);
        // Message 4 carries origin x and y, striker x and y, angle and line offset, and turns the
        // aim line on.
        deliver(msg(4).putFloat(3.2f).putFloat(5.1f).putFloat(4.3f).putFloat(1.9f).putFloat(12).putFloat(6).array());
        host.frame(1 / 30f);
        assertEquals(4.3f, striker.position.x, 0);
        assertEquals(1.9f, striker.position.y, 0);
        assertEquals(6, striker.lineOffset, 0);
        assertEquals(12, g.shotAngle, 0);
        assertEquals(3.2f, g.shooterOrigin.x, 0);
        assertEquals(5.1f, g.shooterOrigin.y, 0);
        assertEquals(1, g.aimLine.active);
    }

    @Test
    public void opponentsShotIsReplayedAndTheirTableTaken() {
        GameState g = theirShot();
        Segment striker = striker(g);
        assertEquals(4, striker.position.x, 0);
        assertEquals(2, striker.position.y, 0);
        assertEquals(4.7f, striker.lineOffset, 0);
        // Waits up to 130 frames for the replayed shot to start, and checks that stateTimer has
        // passed 2 by the time it moves.
        for (int i = 0; i < 130 && g.ballsMoving == 0; i++) host.frame(1 / 30f);
        assertTrue(g.stateTimer > 2);
        // The striker goes from (4, 2) towards (3.7, 5.5): dx = -0.3 and dy = 3.5, so atan2(3.5,
        // -0.3) is about 94.9 degrees.
        assertEquals(Math.toDegrees(Math.atan2(3.5, -0.3)), striker.velocity.angle(), 0.5);
        settle(g);
        assertEquals("the turn waits for their table", 2, g.turnOwner);
        List<Segment> table = mirror(g.balls);
        // Message 6 with scores 3 then 1: the sender's own score comes first, so 3 becomes our
        // opponentScore and 1 our playerScore, and the turn passes to us.
        deliver(table(msg(6).putInt(3).putInt(1), table, true).array());
        host.frame(1 / 30f);
        assertEquals(1, g.turnOwner);
        assertEquals(1, g.playerScore);
        assertEquals(3, g.opponentScore);
        // 496 bytes hold 31 marbles of 16 bytes; flip readies the buffer, so the table now in play
        // is checked against the mirrored one delivered.
        sameTable(table(ByteBuffer.allocate(496), table, true).flip(), g.balls, true);
    }

    @Test
    public void reactionButtonsGoBothWays() {
        GameState g = theirShot();
        settle(g);
        // Ends their turn with zero scores and the unchanged table before the reaction buttons are
        // tried.
        deliver(table(msg(6).putInt(0).putInt(0), g.balls, true).array());
        host.frame(1 / 30f);
        // A raw screen tap, not a world point: (230, 116) sends reaction 4, and sentReaction is
        // cleared once it has gone out.
        host.tap(5.75f * 40, 2.9f * 40);
        assertEquals(4, sent(5).getInt());
        assertEquals(0, g.sentReaction);
        // A received reaction 2 shows as gauge frame 1, and receivedReaction is back at 0 after a
        // frame.
        deliver(msg(5).putInt(2).array());
        host.frame(1 / 30f);
        assertEquals(1, g.gauge.frame);
        assertEquals(0, g.receivedReaction);
    }

    @Test
    public void ourShotAndTableAreHandedOver() {
        GameState g = match(-1);
        // With our seed winning, (160, 160) picks mode 4, then the swipe closes the banner before
        // aiming.
        host.tap(160, 160);
        assertEquals(4, sent(2).getInt());
        swipe();
        // Pressing at world (4, 2.6) sends an aim message with the striker point (4, 2.1),
        // together with the current origin, angle and line offset.
        at(MotionEvent.ACTION_DOWN, 4, 2.6f);
        host.frame(1 / 30f);
        ByteBuffer aim = sent(4);
        for (float f : new float[] {g.shooterOrigin.x, g.shooterOrigin.y, 4, 2.1f, g.shotAngle, striker(g).lineOffset})
            assertEquals(f, aim.getFloat(), 0);
        at(MotionEvent.ACTION_MOVE, 4.2f, 1.8f);
        host.frame(1 / 30f);
        at(MotionEvent.ACTION_UP, 4.2f, 1.8f);
        host.frame(1 / 30f);
        // Releasing at (4.2, 1.8) sends the shot: the target first, then the shot origin and line
        // offset kept in the game state; y makes a round trip through screen pixels, hence the
        // 1e-6.
        ByteBuffer shot = sent(1);
        assertEquals(4.2f, shot.getFloat(), 0);
        assertEquals(1.8f, shot.getFloat(), 1e-6);
        assertEquals(g.shotOriginX, shot.getFloat(), 0);
        assertEquals(g.shotOriginY, shot.getFloat(), 0);
        assertEquals(g.shotLineOffset, shot.getFloat(), 0);
        settle(g);
        // After our shot settles the turn goes to the opponent, and message 6 carries our scores
        // and the table.
        assertEquals(2, g.turnOwner);
        ByteBuffer end = sent(6);
        assertEquals(g.playerScore, end.getInt());
        assertEquals(g.opponentScore, end.getInt());
        sameTable(end, g.balls, true);
    }

    @Test
    public void lostPeerShowsTheTimeoutAndLeaves() {
        GameState g = match(-1);
        // The opponent leaving shows the timeout banner; closing it leaves the room and returns to
        // the main menu.
        RealTimeMultiplayer.lastConfig.getRoomStatusUpdateListener().onPeerLeft(new Room("room_1", new ArrayList<>()), OPP_IDS);
        host.frame(1 / 30f);
        assertEquals(1, g.timeoutBanner.state);
        swipe();
        host.until(MainMenuScreen.class, 0);
        assertEquals(Arrays.asList("room_1"), RealTimeMultiplayer.leftRooms);
        // left before play: the next game's early message 0 waits for it
        deliver(msg(0).putInt(MainMenuScene.seed - 1).array());
        // pendingTurn is 1 because the seed is lower than ours.
        assertEquals(1, GameState.pendingTurn);
    }

    @Test
    public void backFromTheOnlineMenuLeavesTheRoom() {
        online();
        host.tap(160, 355);
        started(10002, "SHOW_REAL_TIME_WAITING_ROOM");
        // Back while the waiting room is up leaves room_1 and returns to the main menu; once idle
        // tasks run, MainMenuScene.mode is 1.
        host.back();
        host.until(MainMenuScreen.class, 0);
        assertEquals(Arrays.asList("room_1"), RealTimeMultiplayer.leftRooms);
        Host.idle();
        assertEquals("signed out", 1, MainMenuScene.mode);
    }

    @Test
    public void achievementsUnlockOnceSignedIn() {
        // Before any game client exists unlockCombo records nothing; after sign-in, a phase 1 game
        // on level 2 and a swipe unlock only ach_first_game, and a second unlockCombo then goes
        // through.
        MainActivity.achievements.unlockCombo();
        assertTrue("no client yet", Achievements.unlocked.isEmpty());
        host.until(MainMenuScreen.class, 200);
        host.activity.setScreen(new MainMenuScene(host.activity, 0, 1));
        Host.idle();
        Config.phase = 1;
        MarbleGameScreen.selectedLevel = 2;
        host.activity.setScreen(new GameScreen(host.activity, 0, 1));
        host.frame(1 / 30f);
        swipe();
        assertEquals(Collections.singleton("ach_first_game"), Achievements.unlocked);
        MainActivity.achievements.unlockCombo();
        assertTrue(Achievements.unlocked.contains("ach_combo"));
    }

    @Test
    public void seedComparison() {
        inRoom();
        // A fixed seed and random make the value drawn after an equal seed known in advance: next
        // is the first nextInt(100000) of Random(3).
        MainMenuScene.seed = 500;
        MainMenuScene.random = new Random(3);
        int next = new Random(3).nextInt(100000);
        // before the game: lower, higher and equal seeds wait for the next GameState
        deliver(msg(0).putInt(499).array());
        // 499 is lower than 500: pendingTurn 1 and no table kept.
        assertEquals(1, GameState.pendingTurn);
        assertNull(GameState.pendingBalls);
        Segment peg = new Segment(1.5f, 6.5f);
        peg.kind = 2;
        // 501 is higher, so this 20-byte message with one peg is kept: pendingTurn 2, and
        // pendingBalls holds that single marble.
        deliver(written(table(msg(0).putInt(501), Collections.singletonList(peg), false)));
        assertEquals(2, GameState.pendingTurn);
        List<Segment> theirs = GameState.pendingBalls;
        assertEquals(1, theirs.size());
        sameTable(table(ByteBuffer.allocate(12), Collections.singletonList(peg), false).flip(), theirs.subList(0, 1), false);
        // An equal seed draws a new one from random instead of deciding the turn; with no game
        // running nothing is sent.
        deliver(msg(0).putInt(500).array());
        assertEquals(next, MainMenuScene.seed);
        assertTrue("no game, nothing sent", SENT.isEmpty());
        Config.phase = 4;
        host.activity.setScreen(new GameScreen(host.activity, 0, 1));
        GameState g = GameScreen.gameState;
        // The new GameState takes the pending list itself, then both pending fields are cleared.
        assertSame("taken by its first update", theirs, g.balls);
        assertEquals(2, g.turnOwner);
        assertNull(GameState.pendingBalls);
        assertEquals(0, GameState.pendingTurn);
        // in the game
        deliver(msg(0).putInt(next - 1).array());
        // In the game a lower seed gives us the turn (1) and a higher one gives it to them (2);
        // that 8-byte message has no table, so nothing is queued.
        assertEquals(1, g.turnOwner);
        deliver(written(msg(0).putInt(next + 1)));
        assertEquals(2, g.turnOwner);
        assertEquals(0, g.queuedBalls.size());
        MainMenuScene.random = new Random(4);
        // An equal seed in the game draws again, from Random(4), and sends the new seed as our
        // message 0, the only message sent in this test.
        deliver(msg(0).putInt(next).array());
        assertEquals(2, g.turnOwner);
        assertEquals(new Random(4).nextInt(100000), sent(0).getInt());
        assertEquals(1, SENT.size());
    }

    @Test
    public void eachMessageIsPackedAndReadBack() {
        GameState g = inGame();
        // fewer marbles than a full table: only they are sent
        g.balls.subList(0, 10).clear();
        // Distinct kind and touched values per marble, so the read-back checks catch shifted
        // fields.
        for (int i = 0; i < g.balls.size(); i++) {
            g.balls.get(i).kind = i % 3;
            g.balls.get(i).touched = i;
        }
        ByteBuffer b = pack(g, 0);
        assertEquals(MainMenuScene.seed, b.getInt());
        sameTable(b, g.balls, false);
        // Overwrites the seed at byte 4, right after the type, with a higher one, so the delivered
        // copy gives the opponent the turn and queues its table; position 8 skips type and seed.
        b.putInt(4, MainMenuScene.seed + 1);
        deliver(b.array());
        assertEquals(2, g.turnOwner);
        assertEquals(g.balls.size(), g.queuedBalls.size());
        sameTable((ByteBuffer) b.position(8), g.queuedBalls, false);

        g.shotTargetX = 4.2f; g.shotTargetY = 1.8f; g.shotOriginX = 3.7f; g.shotOriginY = 5.5f; g.shotLineOffset = 4.7f;
        // Packing the shot clears remoteShotPhase; receiving it stores the five floats as the
        // remote shot, sets the phase back to 1 and restarts stateTimer at 0.
        g.remoteShotPhase = 1;
        b = pack(g, 1);
        assertEquals(0, g.remoteShotPhase);
        float[] shot = {4.2f, 1.8f, 3.7f, 5.5f, 4.7f};
        for (float f : shot) assertEquals(f, b.getFloat(), 0);
        g.stateTimer = 3;
        deliver(b.array());
        assertArrayEquals(shot, new float[] {g.remoteTargetX, g.remoteTargetY, g.remoteOriginX, g.remoteOriginY, g.remoteLineOffset}, 0);
        assertEquals(1, g.remoteShotPhase);
        assertEquals(0, g.stateTimer, 0);

        Config.phase = 3;
        b = pack(g, 2);
        assertEquals(3, b.getInt());
        // Phase is set back to 4 so the delivery visibly changes it: mode 3 gives phase 3 and
        // modeChoice 2, while mode 4 gives modeChoice 1.
        Config.phase = 4;
        deliver(b.array());
        assertEquals(3, Config.phase);
        assertEquals(2, g.modeChoice);
        deliver(msg(2).putInt(4).array());
        assertEquals(1, g.modeChoice);

        Segment striker = striker(g);
        striker.lineOffset = 5.5f;
        // The line offset goes out from the striker and comes back as previewLineOffset.
        b = pack(g, 3);
        assertEquals(5.5f, b.getFloat(), 0);
        deliver(b.array());
        assertEquals(5.5f, g.previewLineOffset, 0);

        g.shooterOrigin.set(3.2f, 5.1f);
        striker.position.set(4.3f, 1.9f);
        g.shotAngle = 12;
        striker.lineOffset = 6.5f;
        // Six floats in the order origin x, y, striker x, y, angle, line offset, read back into
        // the preview fields.
        b = pack(g, 4);
        float[] aim = {3.2f, 5.1f, 4.3f, 1.9f, 12, 6.5f};
        for (float f : aim) assertEquals(f, b.getFloat(), 0);
        deliver(b.array());
        assertArrayEquals(aim, new float[] {g.previewOriginX, g.previewOriginY, g.previewTargetX, g.previewTargetY, g.previewAngle, g.previewLineOffset}, 0);

        g.sentReaction = 3;
        // A sent reaction is cleared after packing and arrives as receivedReaction.
        b = pack(g, 5);
        assertEquals(3, b.getInt());
        assertEquals(0, g.sentReaction);
        deliver(b.array());
        assertEquals(3, g.receivedReaction);

        g.playerScore = 7;
        g.opponentScore = 2;
        // Scores go out as our playerScore then opponentScore; on receipt the first is the
        // sender's own, so 7 lands in savedOpponentScore. The table read back goes to syncedBalls,
        // starting at byte 12 after the type and both scores.
        b = pack(g, 6);
        assertEquals(7, b.getInt());
        assertEquals(2, b.getInt());
        sameTable(b, g.balls, true);
        deliver(b.array());
        assertEquals("their own score first", 7, g.savedOpponentScore);
        assertEquals(2, g.savedPlayerScore);
        assertEquals(g.balls.size(), g.syncedBalls.size());
        sameTable((ByteBuffer) b.position(12), g.syncedBalls, true);
    }

    @Test
    public void shortMessagesAreIgnored() {
        GameState g = inGame();
        // Each message is cut below its needed length and must change nothing: 7 of 8 bytes for a
        // reaction, 20 of 24 for a shot, 24 of 28 for an aim, and a type 6 with one score and no
        // table.
        deliver(Arrays.copyOf(msg(5).putInt(4).array(), 7));
        assertEquals(0, g.receivedReaction);
        deliver(Arrays.copyOf(msg(1).putFloat(1).putFloat(2).putFloat(3).putFloat(4).array(), 20));
        assertEquals(0, g.remoteShotPhase);
        deliver(Arrays.copyOf(msg(4).putFloat(1).putFloat(2).putFloat(3).putFloat(4).putFloat(5).array(), 24));
        assertEquals(0, g.previewAngle, 0);
        deliver(Arrays.copyOf(msg(6).putInt(9).array(), 8));
        assertEquals(0, g.savedOpponentScore);
        assertNull(g.syncedBalls);
        // With no game screen only message 0 is handled, so even a full reaction message is
        // ignored.
        GameScreen.gameState = null;
        deliver(msg(5).putInt(4).array());
        assertEquals("no game screen, only message 0 is read", 0, g.receivedReaction);
    }

    @Test
    public void connectionStatusTransitions() {
        inRoom();
        RoomStatusUpdateListener l = RealTimeMultiplayer.lastConfig.getRoomStatusUpdateListener();
        Room room = new Room("room_1", new ArrayList<>());
        // Status values seen here: 0 connected, 1 after peers disconnect, 2 after a peer leaves, 3
        // after a P2P or room disconnect; a P2P disconnect only replaces 0, a peer disconnect
        // leaves 3 as it is, and peers connecting reset it to 0.
        assertEquals(0, Config.connectionStatus);
        l.onPeersDisconnected(room, OPP_IDS);
        assertEquals(1, Config.connectionStatus);
        l.onPeerLeft(room, OPP_IDS);
        assertEquals(2, Config.connectionStatus);
        l.onP2PDisconnected(OPP);
        assertEquals("only replaces 0", 2, Config.connectionStatus);
        l.onPeersConnected(room, OPP_IDS);
        assertEquals(0, Config.connectionStatus);
        l.onP2PDisconnected(OPP);
        assertEquals(3, Config.connectionStatus);
        l.onPeersDisconnected(room, OPP_IDS);
        assertEquals(3, Config.connectionStatus);
        l.onPeersConnected(room, OPP_IDS);
        // A room disconnect sets 3 even right after peers reconnected, and leaveRoom then has no
        // room to leave; a new connection resets the status to 0.
        l.onDisconnectedFromRoom(room);
        assertEquals(3, Config.connectionStatus);
        host.activity.leaveRoom();
        assertTrue("the room is gone", RealTimeMultiplayer.leftRooms.isEmpty());
        host.activity.onConnected(null);
        assertEquals(0, Config.connectionStatus);
    }

    @Test
    public void leaveRoomStates() {
        // A marker value: with no client, leaveRoom must leave mode untouched.
        MainMenuScene.mode = 9;
        host.activity.leaveRoom();
        assertEquals("no client: nothing", 9, MainMenuScene.mode);
        inRoom();
        GameState.pendingBalls = new ArrayList<>();
        GameState.pendingTurn = 2;
        MarbleGameScreen.selectedLevel = 5;
        MainMenuScene.menuState = 0;
        // Cancelling the waiting room leaves room_1, drops the pending handshake data, resets
        // selectedLevel to 1 and holds menuState 1 until idle tasks run; after that the connected
        // menu shows, with menuState 0 and mode 0.
        host.activity.onActivityResult(10002, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("room_1"), RealTimeMultiplayer.leftRooms);
        assertNull(GameState.pendingBalls);
        assertEquals(0, GameState.pendingTurn);
        assertEquals(1, MarbleGameScreen.selectedLevel);
        assertEquals(1, MainMenuScene.menuState);
        Host.idle();
        assertEquals("left: connected menu", 0, MainMenuScene.menuState);
        assertEquals(0, MainMenuScene.mode);
        host.activity.handleMenuAction(4);
        Host.idle();
        // The waiting room's left-room result leaves the newly opened room too, the second entry
        // in leftRooms.
        host.activity.onActivityResult(10002, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
        assertEquals(2, RealTimeMultiplayer.leftRooms.size());
        Host.idle();
        MainMenuScene.menuState = 1;
        // With no room, leaveRoom records nothing more and only returns to the connected menu.
        host.activity.leaveRoom();
        assertEquals("no room: connected menu", 0, MainMenuScene.menuState);
        assertEquals(2, RealTimeMultiplayer.leftRooms.size());
        // After menu action 1, leaveRoom reports the player signed out (mode 1), even though mode
        // was set to 0 just before.
        host.activity.handleMenuAction(1);
        MainMenuScene.mode = 0;
        host.activity.leaveRoom();
        assertEquals("signed out", 1, MainMenuScene.mode);
    }
}
