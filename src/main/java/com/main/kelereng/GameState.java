/*
 * Runs one game of pegs inside a circular ring that a striker knocks out, with scoring, turns and
 * network messages, advanced by one update call per frame. update clamps the frame time, handles
 * pause, timeout and the mode menu, then drives the computer or remote shot, feeds the touch into
 * handleInput, moves every ball with friction, ends the turn when all have stopped, and calls
 * resolveCollisions and checkRoundEnd. Outgoing network messages are requested by setting
 * messageType and calling MainActivity.instance.postSendTask(). Incoming data arrives through the
 * preview, remote, syncedBalls, saved score and receivedReaction fields. Static fields carry a peg
 * layout, a queued table and a turn from one GameState to the next.
 */
package com.main.kelereng;

import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds the table, the turn and the scoring for one game, advanced once per frame by update.
 * Throughout, the last entry of balls is the striker and every earlier entry is a peg, so peg
 * loops stop at balls.size() - 1. loopIndex, innerIndex, currentBall and otherPeg are shared
 * scratch fields. A method that uses them must not be called from inside another loop that relies
 * on the same field.
 */
public final class GameState {
    /**
     * Written by generateRandomPegs the first time it builds a layout, striker included. While it
     * is non-null, later calls copy this layout instead of generating a new one, so the same table
     * repeats.
     */
    public static List<Segment> cachedPegs = null;
    /**
     * The constructor moves this list into queuedBalls and sets it back to null in phases 3 and 4,
     * so each list is taken by one GameState only.
     */
    public static List<Segment> pendingBalls = null;
    /**
     * Read once by the constructor in phases 3 and 4 and then reset to 0. Zero means the turn is
     * not yet known, which gives turnOwner -1.
     */
    public static int pendingTurn = 0;
    /**
     * The constructor sets this to 0. update sets it back to 1, and draws MainMenuScene.seed, the
     * first time play actually starts.
     */
    public static int sessionStarted = 1;
    /**
     * The shot fields (target, origin and line offset) are recorded from the local player's
     * release in handleInput, just before a messageType 1 send.
     */
    float shotTargetX;
    float shotTargetY;
    float shotOriginX;
    float shotOriginY;
    float shotLineOffset;
    /**
     * The remote fields are read when remoteShotPhase is 1 to rebuild the other player's aim and
     * replay the shot.
     */
    float remoteTargetX;
    float remoteTargetY;
    float remoteOriginX;
    float remoteOriginY;
    float remoteLineOffset;
    /**
     * Set to turnOwner at each release. checkRoundEnd gives a phase 3 foul to the side that did
     * not shoot last.
     */
    int lastShooter;
    /**
     * Keeps the touch state from before update blanks it during the opponent's turn, so the
     * timeout screen can still be left by a swipe.
     */
    private int rawTouchState;
    /**
     * Set on a win and cleared once stateTimer passes 0.5 s. The timer is reset at that same
     * moment, so the flag stays up for at least half a second.
     */
    private int winFlag;
    /**
     * innerIndex is also used as a flag. It becomes -1 in the generators when a new peg overlaps
     * one already placed, and 1 in checkRoundEnd when a normal peg is still in the ring.
     */
    private int loopIndex;
    private int innerIndex;
    /**
     * Reused for two things: the count of pegs outside the ring in the motion loop and
     * checkRoundEnd, and the index of the chosen target peg in the computer's aiming.
     */
    private int pegsOut;
    private int loopEnd;
    private int aiPegBound;
    /**
     * Y of the shooter line, the striker's lineOffset plus 3.
     */
    private float lineY;
    private Segment otherPeg;
    /**
     * evaluatePeg accumulates into this. candidateScore and bestScore hold the computer's best
     * target score, which starts at 100000 so any real score is lower.
     */
    private float pegScore;
    private float candidateScore;
    private float bestScore;
    int sentReaction;
    int receivedReaction;
    /**
     * Copied into playerScore and opponentScore when syncedBalls is applied.
     */
    int savedPlayerScore;
    int savedOpponentScore;
    /**
     * Only checked when the intro banner is dismissed: in phases 1 and 2 a value of 0 unlocks
     * achievement 0.
     */
    int introFlag;
    private Segment currentBall;
    /**
     * The computer's counts of neighbour pegs above the target on each side. The chosen side's
     * count is then reused to hold the raw aim offset.
     */
    private float leftCount;
    private float rightCount;
    private float pegDistance;
    /**
     * Indices of the lowest scoring neighbour on each side. They default to 0, and bestLeftScore
     * and bestRightScore start at 10000.
     */
    private int bestLeftIndex;
    private int bestRightIndex;
    private float pegAngle;
    private float centerAngle;
    private float bestLeftScore;
    private float bestRightScore;
    private float neighbourScore;
    private float totalImpulse;
    private float aimAngle;
    private float shotLength;
    /**
     * 0 means ready to aim. 3 is set after the computer aims and 1 after a remote shot is aimed.
     * Any non-zero value waits until stateTimer passes 2 s, then fires and returns to 0.
     */
    private int aiShotState = 0;
    private int idleCounter = 0;
    Vector2 guideStart = new Vector2();
    Vector2 guideEnd = new Vector2();
    /**
     * Set to 1 when a remote opponent's turn ends in phases 3 and 4. It blocks the preview, the
     * replay and checkRoundEnd until syncedBalls arrives, then returns the turn to player 1.
     */
    private int waitingForState;
    /**
     * -1 skips the mode menu (set before phase 3). 0 shows the two buttons, and choosing one sets
     * 1 with phase 4 or 2 with phase 3.
     */
    int modeChoice;
    /**
     * Reaction buttons are read only while this is true. A replayed remote shot sets it, and any
     * local aim, line move, shot or sent reaction clears it.
     */
    Boolean reactionsEnabled;
    /**
     * While true, update only tests resumeArea and nothing else advances.
     */
    Boolean paused;
    /**
     * Set when a level 1 shot is released above y 1 and cleared on resume.
     */
    int bonusFlag;
    FadeTween backdrop;
    private Rectangle onlineButton;
    private Rectangle localButton;
    private Rectangle resumeArea;
    private Rectangle[] reactionButtons;
    /**
     * Fades at 2 per second, so a full fade takes 0.5 s. A release outside the tutorial starts a
     * fade out, and the end of a turn restarts from 0 and fades in.
     */
    float fadeAlpha;
    private int fadeIn;
    /**
     * lineMoved is set by any drag of the shooter line. lineMoveCommitted copies it on a tutorial
     * release.
     */
    public int lineMoved;
    public int lineMoveCommitted;
    /**
     * Can be replaced wholesale by queuedBalls or syncedBalls, so a reference held across frames
     * may go stale.
     */
    public List<Segment> balls;
    /**
     * A full table received from the other side. update adopts it only while waitingForState is 1,
     * then sets it to null.
     */
    public List<Segment> syncedBalls;
    private Random random;
    public final FrameTimer waitingRibbon;
    public final FrameTimer gauge;
    public final SimpleShot firstStar;
    public final SimpleShot secondStar;
    public final SimpleShot thirdStar;
    /**
     * Each star flag is set once so its star launches only once per result.
     */
    private int firstStarShown;
    private int secondStarShown;
    private int thirdStarShown;
    private int resultShown;
    /**
     * 0 shows the remote player's live aim from the preview fields. 1 replays the remote shot. A
     * local release resets it to 0.
     */
    int remoteShotPhase;
    /**
     * Default 4 puts the previewed shooter line at y 7.
     */
    float previewLineOffset;
    /**
     * Sends of messageType 3 and 4 happen only when stateTimer is more than 0.5 s past this, so
     * drags send at most about twice a second.
     */
    private float lastSyncTime;
    public final Ball winBanner;
    public final Ball loseBanner;
    public final Ball defeatBanner;
    public final Ball clearBanner;
    public final Ball failBanner;
    public final Ball introBanner;
    public final Ball timeoutBanner;
    BouncingBall handPointer;
    BouncingBall tapPointer;
    /**
     * For phase 0 this is the chosen level and indexes Config.parScores. Levels 0 and 1 also get
     * the intro banner.
     */
    int level;
    /**
     * The number of pegs generatePegs creates and the score total that ends a round in
     * checkRoundEnd's first branch. It is 30 unless a loaded level sets it to balls.size() - 1.
     */
    private int pegLimit;
    /**
     * The ring that pegs are scored out of. Throughout the class, a peg with collidesWith(ring)
     * true counts as inside the ring.
     */
    Segment ring;
    public List<Segment> queuedBalls;
    /**
     * Codes sent with postSendTask: 0 at the music start, 1 on a local shot, 2 on a mode choice, 3
     * on a line drag, 4 on an aim drag, 5 on a reaction and 6 when the local turn ends.
     */
    int messageType;
    /**
     * 1 is the local player, 2 the opponent (the computer in phase 1, the remote side in phases 3
     * and 4), and -1 means not yet known.
     */
    int turnOwner;
    /**
     * Pegs outside the ring at the end of the last turn. It only grows, because update raises it
     * to pegsOut and never lowers it.
     */
    int clearedCount;
    /**
     * Set by the motion loop when any ball has velocity and cleared at turn end. While it is 1,
     * handleInput ignores aiming and shooting.
     */
    int ballsMoving;
    /**
     * Degrees. It is the striker's direction from the aim target plus 90, and rotates the shooter
     * origin.
     */
    float shotAngle;
    Vector2 shooterOrigin;
    Vector2 tempVector;
    private Vector2 aimTarget;
    float previewTargetX;
    float previewTargetY;
    float previewOriginX;
    float previewOriginY;
    float previewAngle;
    public final AimLine aimLine;
    private Listener listener;
    public int playerScore;
    public int opponentScore;
    public int resultType;
    private int introSoundPlayed;
    /**
     * Seconds. It is reset to 0 when the turn passes to the opponent and when a result is shown,
     * and it drives the computer's timing, the remote replay and the stars.
     */
    float stateTimer;
    /**
     * 0 means the round is in play. 1 means the ring is cleared or a score limit is reached, 2
     * means a special peg left the ring, and 3 means a phase 3 foul. update maps 1 and 3 to
     * resultType 1 and 2 to resultType 2.
     */
    public int roundState;
    /**
     * 0 until decided, then 1 or 2 in turnOwner terms.
     */
    int winner;
    /**
     * Counted only in phase 0 and compared with Config.parScores[level] for the second and third
     * stars.
     */
    int shotCount;
    private int spareState;
    /**
     * Reset when a result appears. It grows with each star in phase 0 while below
     * GameScreen.maxRewards.
     */
    int comboCount;
    /**
     * Rebuilt around the striker on each handleInput call. A touch inside it aims or shoots.
     */
    private Rectangle launchZone;

    public GameState(Listener listener) {
        // Zero makes the first play frame in update adopt queuedBalls and draw a new
        // MainMenuScene.seed.
        sessionStarted = 0;
        waitingForState = 0;
        modeChoice = 0;
        reactionsEnabled = false;
        // Cleared so update does not start on the timeout path, which connection states 1, 2 and 3
        // select while roundState is 0.
        Config.connectionStatus = 0;
        paused = false;
        bonusFlag = 0;
        Config.sessionCounter = 0;
        backdrop = new FadeTween(0.0F, 0.0F);
        // update shows the mode menu only while modeChoice is 0, so phases below 3 go straight to
        // play.
        if (Config.phase < 3) {
            modeChoice = -1;
        }
        // Rectangles are given as lower-left x, lower-left y, width and height in world units.
        onlineButton = new Rectangle(1.5F, 3.34F, 5.0F, 1.37F);
        localButton = new Rectangle(1.5F, 1.88F, 5.0F, 1.37F);
        resumeArea = new Rectangle(6.5F, 4.5F, 1.5F, 1.5F);
        // Button i is reaction code i + 1 in update, so index 0 is code 1, the good-shot reaction.
        reactionButtons = new Rectangle[6];
        reactionButtons[0] = new Rectangle(5.1F, 1.0F, 1.3F, 1.3F);
        reactionButtons[1] = new Rectangle(6.6F, 1.0F, 1.3F, 1.3F);
        reactionButtons[2] = new Rectangle(6.6F, 2.5F, 1.3F, 0.8F);
        reactionButtons[3] = new Rectangle(5.1F, 2.5F, 1.3F, 0.8F);
        reactionButtons[4] = new Rectangle(5.1F, 3.5F, 1.3F, 1.3F);
        reactionButtons[5] = new Rectangle(6.6F, 3.5F, 1.3F, 1.3F);
        fadeAlpha = 1.0F;
        fadeIn = 1;
        lineMoved = 0;
        lineMoveCommitted = 0;
        balls = new ArrayList<>();
        syncedBalls = null;
        random = new Random();
        waitingRibbon = new FrameTimer(0.0F, 0.0F);
        waitingRibbon.begin(4.0F, 3.0F, 3.7F, 1.0F, 1.0F, 0);
        waitingRibbon.reset();
        gauge = new FrameTimer(0.0F, 0.0F);
        gauge.begin(6.6F, 2.8F, 0.8F, 0.8F, 1.0F, 0);
        gauge.reset();
        gauge.mode = 1;
        firstStar = new SimpleShot(0.0F, 0.0F);
        secondStar = new SimpleShot(0.0F, 0.0F);
        thirdStar = new SimpleShot(0.0F, 0.0F);
        firstStarShown = 0;
        secondStarShown = 0;
        thirdStarShown = 0;
        resultShown = 0;
        remoteShotPhase = 0;
        previewLineOffset = 4.0F;
        lastSyncTime = 0.0F;
        winBanner = new Ball(0.0F, 0.0F);
        loseBanner = new Ball(0.0F, 0.0F);
        defeatBanner = new Ball(0.0F, 0.0F);
        clearBanner = new Ball(0.0F, 0.0F);
        failBanner = new Ball(0.0F, 0.0F);
        introBanner = new Ball(0.0F, 0.0F);
        timeoutBanner = new Ball(0.0F, 0.0F);
        // Starts in state 1, the state that lets the tutorial allow a shot before the line is
        // moved.
        handPointer = new BouncingBall(4.0F, 3.5F, 4.0F, 0.0F, 0.75F, 1.0F, 0.0F, 1.2F, 1);
        handPointer.state = 1;
        tapPointer = new BouncingBall(1.67F, 3.6F, 6.75F, 3.6F, 0.75F, 1.0F, 4.0F, 0.0F, 1);
        level = 0;
        pegLimit = 30;
        ring = new Segment(4.0336137F, 7.428571F);
        ring.bounceRadius = 3.7983196F;
        // Picks the layout. Outside phase 0, bonus phase 2 loads a level file, the tutorial loads
        // level 0 and everything else generates pegLimit pegs. Phase 0 loads the selected level or
        // builds a random table, then snaps the line onto a peg unless the tutorial is on.
        if (Config.phase != 0) {
            if (!Config.tutorialEnabled) {
                if (Config.bonus == 1 && Config.phase == 2) {
                    balls = Config.loadLevel(GameResources.gameContext.getFileIO(), level, 1);
                    // A loaded list already ends with the striker, so the peg count is one less
                    // than its size.
                    pegLimit = balls.size() - 1;
                } else {
                    generatePegs();
                }
            } else {
                level = 0;
                balls = Config.loadLevel(GameResources.gameContext.getFileIO(), level, 0);
                pegLimit = balls.size() - 1;
            }
        } else {
            level = MarbleGameScreen.selectedLevel;
            if (Config.bonus == 0) {
                balls = Config.loadLevel(GameResources.gameContext.getFileIO(), level, 0);
            } else {
                generateRandomPegs(20);
            }
            if (!Config.tutorialEnabled) {
                adjustLine();
            }
        }
        // Networked phases start with no synced or queued table. A table left in pendingBalls is
        // picked up here and applied by update on the first play frame.
        if (Config.phase == 3 || Config.phase == 4) {
            syncedBalls = null;
            queuedBalls = null;
            if (pendingBalls != null) {
                queuedBalls = pendingBalls;
                pendingBalls = null;
            }
            messageType = 0;
        }
        turnOwner = 1;
        // With no pendingTurn, turnOwner becomes -1. update then does nothing past the waitingRibbon
        // until the turn owner is known.
        if (Config.phase == 3 || Config.phase == 4) {
            if (pendingTurn == 0) {
                turnOwner = -1;
            } else {
                turnOwner = pendingTurn;
                pendingTurn = 0;
            }
        }
        clearedCount = 0;
        ballsMoving = 0;
        shotAngle = 0.0F;
        shooterOrigin = new Vector2(0.0F, 0.0F);
        tempVector = new Vector2(0.0F, 0.0F);
        aimTarget = new Vector2(0.0F, 0.0F);
        previewTargetX = 4.0F;
        previewTargetY = 3.0F;
        previewOriginX = 0.0F;
        previewOriginY = 0.0F;
        previewAngle = 0.0F;
        this.aimLine = new AimLine(0.0F, 0.0F, 0.0F, 0.0F, 1, 0.0F);
        this.listener = listener;
        playerScore = 0;
        opponentScore = 0;
        resultType = 0;
        introSoundPlayed = 0;
        stateTimer = 0.0F;
        roundState = 0;
        winner = 0;
        shotCount = 0;
        spareState = 0;
        comboCount = 0;
        // Only levels 0 and 1 show the intro banner. update waits for it to finish before play
        // starts on those levels.
        if (level == 1 || level == 0) {
            introBanner.launch(5.5F, 1.4F, 0);
        }
        launchZone = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
    }

    // Lower scores mean the peg is more isolated from the others inside the ring.
    private float evaluatePeg(Segment peg) {
        // Counts every entry except the last, so the striker is never scored. Pegs outside the
        // ring and any peg at exactly the same position as the one scored are skipped.
        int count = balls.size() - 1;
        pegScore = 0.0F;
        pegDistance = 0.0F;
        for (int index = 0; index < count; index++) {
            otherPeg = balls.get(index);
            if (otherPeg.collidesWith(ring) && !otherPeg.position.equals(peg.position)) {
                pegDistance = otherPeg.position.cpy().sub(peg.position).len();
                // Each in-ring peg adds its distance. A peg higher than peg.y - 0.2 then loses a
                // band penalty of 6, 4 or 2 for a distance under 1, 2 or 4, plus 0.5. Example: a
                // peg 1.5 away above scores 1.5 - 4 - 0.5 = -3, and one 3 away below adds 3, for a
                // total of 0.
                pegScore += pegDistance;
                if (otherPeg.position.y > peg.position.y - 0.2F) {
                    if (pegDistance < 1.0F) {
                        pegScore -= 6.0F;
                    } else if (pegDistance < 2.0F) {
                        pegScore -= 4.0F;
                    } else if (pegDistance < 4.0F) {
                        pegScore -= 2.0F;
                    }
                    pegScore -= 0.5F;
                }
            }
        }
        return pegScore;
    }

    // Whether a peg lies on the shooter's line.
    private Boolean pegOnLine() {
        // The shooter line is at y = lineOffset + 3. A peg counts as on it when its y lies
        // strictly between line - 0.1 and line + 0.2. Special pegs (kind 2) never count.
        loopEnd = balls.size() - 1;
        // Example: lineOffset 4 gives a line at 7, so a peg at y 6.95 counts because 7 < 7.05 and
        // 7 > 6.75.
        lineY = balls.get(balls.size() - 1).lineOffset + 3.0F;
        loopIndex = 0;
        while (loopIndex < loopEnd) {
            currentBall = balls.get(loopIndex);
            // On level 1 before anyone has scored, pegs at indices 3, 4, 7 and 8 are ignored. This
            // test also overwrites currentBall and loopIndex.
            if ((level != 1 || playerScore != 0 || opponentScore != 0 || loopIndex != 3 && loopIndex != 4 && loopIndex != 7 && loopIndex != 8) && lineY < currentBall.position.y + 0.1F
                    && lineY > currentBall.position.y - 0.2F && currentBall.kind != 2) {
                return true;
            }
            loopIndex++;
        }
        return false;
    }

    private void generateRandomPegs(int count) {
        // Between 20 and 25 pegs. The count parameter does not affect this.
        int pegCount = random.nextInt(6) + 20;
        balls.clear();
        if (cachedPegs != null) {
            loopIndex = 0;
            // The cached copy already holds the striker last, so the table is complete without
            // appending one.
            while (loopIndex < cachedPegs.size()) {
                float x = cachedPegs.get(loopIndex).position.x;
                float y = cachedPegs.get(loopIndex).position.y;
                currentBall = new Segment(x, y);
                currentBall.kind = cachedPegs.get(loopIndex).kind;
                balls.add(currentBall);
                loopIndex++;
            }
            return;
        }
        // Example: 22 pegs give 12 to 15 special pegs, all placed first because kind 2 is given
        // until specialLimit is reached.
        int specialLimit = random.nextInt(4) + (pegCount - 10);
        loopIndex = 0;
        int specialCount = 0;
        while (loopIndex < pegCount) {
            double direction = random.nextDouble() * Math.PI * 2.0;
            // Each axis uses its own random factor, which still keeps every point within 3.4 of
            // the ring centre because both factors are at most 1.
            float x = ring.position.x + (float) (Math.cos(direction) * 3.4 * random.nextDouble());
            float y = (float) (Math.sin(direction) * 3.4 * random.nextDouble()) + ring.position.y;
            currentBall = new Segment(x, y);
            innerIndex = 0;
            while (innerIndex < balls.size()) {
                if (balls.get(innerIndex).collidesWith(currentBall)) {
                    // An overlapping spot is discarded and loopIndex is decremented to cancel the
                    // increment below. The loop therefore keeps sampling until pegCount pegs are
                    // actually placed.
                    loopIndex--;
                    innerIndex = -1;
                    break;
                }
                innerIndex++;
            }
            if (innerIndex != -1) {
                if (specialCount < specialLimit) {
                    currentBall.kind = 2;
                } else {
                    currentBall.kind = random.nextInt(2);
                }
                balls.add(currentBall);
                if (currentBall.kind == 2) {
                    specialCount++;
                }
            }
            loopIndex++;
        }
        // The striker always goes last, at the rest point (4, 3) used throughout update.
        currentBall = new Segment(4.0F, 3.0F);
        balls.add(currentBall);
        // The cache gets its own Segment copies, so later movement of the live balls leaves the
        // cached layout as first generated.
        cachedPegs = new ArrayList<>();
        loopIndex = 0;
        while (loopIndex < balls.size()) {
            float x = balls.get(loopIndex).position.x;
            float y = balls.get(loopIndex).position.y;
            currentBall = new Segment(x, y);
            currentBall.kind = balls.get(loopIndex).kind;
            cachedPegs.add(currentBall);
            loopIndex++;
        }
    }

    private void handleInput(Vector2 start, Vector2 touch, int touchType) {
        this.currentBall = balls.get(balls.size() - 1);
        // The zone reaches 0.82 left of and below the striker's bounds. It grows from 2.26 to 3.06
        // across while the aim line is extended.
        launchZone.lowerLeft.x = this.currentBall.bounds.lowerLeft.x - 0.82F;
        launchZone.lowerLeft.y = this.currentBall.bounds.lowerLeft.y - 0.82F;
        if (aimLine.isExtended()) {
            launchZone.width = 3.0600002F;
            launchZone.height = 3.0600002F;
        } else {
            launchZone.width = 2.26F;
            launchZone.height = 2.26F;
        }
        aimLine.isExtended().booleanValue();
        // start is reset to the rest point on every call. A release replaces it with the shooter
        // origin except on the computer's turn in phase 1.
        start.x = 4.0F;
        start.y = 3.0F;
        // Touch type 2 is a drag. Inside the zone it aims, and in the tutorial it is allowed only
        // in pointer state 1 or after the line has been moved.
        if (ballsMoving == 0 && touchType == 2 && OverlapTester.pointInRectangle(launchZone, touch) && (handPointer.state == 1 || !Config.tutorialEnabled || lineMoved == 1)) {
            if (turnOwner == 1) {
                reactionsEnabled = false;
            }
            // The pull point cannot rise above y 2.1. A clamped pull fires with a 2.19 velocity
            // multiplier instead of 3.
            if (touch.y >= 2.1F) {
                touch.y = 2.1F;
                this.currentBall.clamped = 1;
            } else {
                this.currentBall.clamped = 0;
            }
            this.currentBall.moveTo(touch.x, touch.y);
            tempVector.x = this.currentBall.position.x;
            tempVector.y = this.currentBall.position.y;
            aimTarget.x = 4.0F;
            // Example: lineOffset 4 gives an aim target at (4, 6.5). A line offset below 1 would
            // put it under 3.5, so it is raised to 3.5.
            aimTarget.y = this.currentBall.lineOffset + 2.5F;
            if (aimTarget.y < 3.5F) {
                aimTarget.y = 3.5F;
            }
            shotAngle = tempVector.sub(aimTarget).angle() + 90.0F;
            // The base origin sits at x 1.4, one unit above the aim target (at least y 4.5). It is
            // rotated about (0, 0) by shotAngle and then shifted by (2.3, 1). Example: with
            // shotAngle 0 and lineOffset 4, (1.4, 7.5) becomes (3.7, 8.5).
            this.shooterOrigin.x = 1.4F;
            this.shooterOrigin.y = this.currentBall.lineOffset + 3.5F;
            if (this.shooterOrigin.y < 4.5F) {
                this.shooterOrigin.y = 4.5F;
            }
            // Rotate the shooter origin by the shot angle.
            float radians = shotAngle * Vector2.TO_RADIANS;
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            float rotatedX = this.shooterOrigin.x * cos - this.shooterOrigin.y * sin;
            float rotatedY = sin * this.shooterOrigin.x + cos * this.shooterOrigin.y;
            this.shooterOrigin.x = rotatedX;
            this.shooterOrigin.y = rotatedY;
            this.shooterOrigin.x += 2.3F;
            this.shooterOrigin.y += 1.0F;
            if (Config.aimAssist) {
                tempVector.x = this.shooterOrigin.x;
                tempVector.y = this.shooterOrigin.y;
                aimAngle = tempVector.sub(touch).angle();
                shotLength = this.currentBall.lineOffset + 3.0F;
                shotLength = (shotLength - this.shooterOrigin.y) / SinCosTable.sin(aimAngle * Vector2.TO_RADIANS);
                aimLine.set(this.shooterOrigin.x + shotLength * SinCosTable.cos(aimAngle * Vector2.TO_RADIANS), this.shooterOrigin.y + shotLength * SinCosTable.sin(aimAngle * Vector2.TO_RADIANS), touch.x,
                        touch.y, 24, 0.0F);
                guideStart.x = this.shooterOrigin.x + shotLength * SinCosTable.cos(aimAngle * Vector2.TO_RADIANS);
                guideStart.y = this.shooterOrigin.y + shotLength * SinCosTable.sin(aimAngle * Vector2.TO_RADIANS);
                guideEnd.x = touch.x;
                guideEnd.y = touch.y;
            } else {
                // Without aim assist the guide starts on the fixed height 5.2 instead of the
                // shooter line, and guideStart and guideEnd are left unchanged.
                tempVector.x = this.shooterOrigin.x;
                tempVector.y = this.shooterOrigin.y;
                aimAngle = tempVector.sub(touch).angle();
                shotLength = 5.2F;
                shotLength = (shotLength - this.shooterOrigin.y) / SinCosTable.sin(aimAngle * Vector2.TO_RADIANS);
                aimLine.set(this.shooterOrigin.x + shotLength * SinCosTable.cos(aimAngle * Vector2.TO_RADIANS), this.shooterOrigin.y + shotLength * SinCosTable.sin(aimAngle * Vector2.TO_RADIANS), touch.x,
                        touch.y, 24, 0.0F);
            }
            aimLine.start();
            handPointer.active = 0;
            // Aim updates are sent only in networked phases and no more than once per half second
            // of stateTimer.
            if (lastSyncTime < stateTimer - 0.5F && (Config.phase == 3 || Config.phase == 4)) {
                messageType = 4;
                MainActivity.instance.postSendTask();
                lastSyncTime = stateTimer;
            }
        } else if (ballsMoving == 0 && touchType == 2 && touch.y <= this.currentBall.lineOffset + 4.0F && touch.y >= this.currentBall.lineOffset + 2.0F) {
            if (turnOwner == 1) {
                reactionsEnabled = false;
            }
            lineMoved = 1;
            this.currentBall.lineOffset = touch.y - 3.0F;
            if (this.currentBall.lineOffset < 0.8F) {
                this.currentBall.lineOffset = 0.8F;
            }
            if (this.currentBall.lineOffset > 8.7) {
                this.currentBall.lineOffset = 8.7F;
            }
            // In pointer state 0 the hand is moved to bounce on the new line, from 1.6 above to
            // 2.3 below it.
            if (handPointer.state == 0) {
                handPointer.reset(7.0F, this.currentBall.lineOffset + 3.0F + 1.6F, 7.0F, this.currentBall.lineOffset + 3.0F - 2.3F, 0, 0.0F, 1.2F);
                handPointer.position.y = this.currentBall.lineOffset + 3.0F - 0.5F;
            }
            if (lastSyncTime < stateTimer - 0.5F && (Config.phase == 3 || Config.phase == 4)) {
                messageType = 3;
                MainActivity.instance.postSendTask();
                lastSyncTime = stateTimer;
            }
        } else if (touchType == 1 && !OverlapTester.pointInRectangle(launchZone, touch) && handPointer.state == 1) {
            handPointer.active = 1;
        }
        // Touch type 1 is a release. In the tutorial, a release with a peg on the line switches
        // the hand back to state 1 at the striker.
        if (touchType == 1 && Config.tutorialEnabled) {
            if (lineMoved == 1) {
                lineMoveCommitted = 1;
            }
            if (handPointer.state == 0 && pegOnLine()) {
                handPointer.finished = 1;
                handPointer = new BouncingBall(4.0F, 3.5F, 4.0F, 0.0F, 0.75F, 1.0F, 0.0F, 2.0F, 1);
                handPointer.state = 1;
                handPointer.active = 1;
            }
            if (balls.size() > 12 && handPointer.state == 0 && pegOnLine()) {
                handPointer.finished = 1;
                handPointer = new BouncingBall(4.0F, 3.5F, 4.0F, 0.0F, 0.75F, 1.0F, 0.0F, 2.0F, 1);
                handPointer.state = 1;
                handPointer.active = 1;
            }
            // pegOnLine changes currentBall, so the striker is fetched again for the shot code
            // below.
            this.currentBall = balls.get(balls.size() - 1);
        }
        // A release inside the zone fires, under the same tutorial gate as aiming. Because the
        // drag branch above has already positioned the striker, the pull point is where it sits.
        if (ballsMoving == 0 && touchType == 1 && OverlapTester.pointInRectangle(launchZone, touch) && (handPointer.state == 1 || !Config.tutorialEnabled || lineMoved == 1)) {
            if (touch.y >= 2.1F) {
                touch.y = 2.1F;
                this.currentBall.clamped = 1;
            } else {
                this.currentBall.clamped = 0;
            }
            if (Config.phase != 1 || turnOwner != 2) {
                start.set(this.shooterOrigin);
            }
            shotTargetX = touch.x;
            shotTargetY = touch.y;
            shotLineOffset = this.currentBall.lineOffset;
            shotOriginX = this.shooterOrigin.x;
            shotOriginY = this.shooterOrigin.y;
            Segment striker = this.currentBall;
            // The angle points from the pull point back to start. Speed is 5.7 minus the pull
            // height, so example: a release at y 1.5 gives 4.2, times 3 for 12.6 units per second.
            striker.angle = start.sub(touch).angle();
            striker.velocity.set(start);
            if (striker.velocity.y != 0.0F) {
                striker.speed = 5.7F - touch.y;
                striker.velocity.x = striker.speed * SinCosTable.cos(striker.angle * Vector2.TO_RADIANS);
                striker.velocity.y = striker.speed * SinCosTable.sin(striker.angle * Vector2.TO_RADIANS);
            }
            if (striker.clamped == 0) {
                striker.velocity.x = striker.velocity.x * 3.0F;
                striker.velocity.y = striker.velocity.y * 3.0F;
            } else {
                striker.velocity.x = striker.velocity.x * 2.19F;
                striker.velocity.y = striker.velocity.y * 2.19F;
            }
            striker.touched = 0;
            striker.startY = striker.position.y;
            // The slope is chosen so that update's scale arc, starting at 0.4, grows to 1.6
            // halfway to the shooter line and returns to 0.4 on reaching it.
            striker.scaleSlope = striker.baseScale * 6.0F / (striker.lineOffset + 3.0F - striker.startY);
            if (!Config.tutorialEnabled) {
                fadeIn = 0;
                fadeAlpha = 1.0F;
            }
            if (touch.y > 1.0F && level == 1) {
                bonusFlag = 1;
            }
            if (turnOwner == 1) {
                reactionsEnabled = false;
            }
            lastShooter = turnOwner;
            // A local shot in a networked phase resets the preview fields to the rest point before
            // sending messageType 1.
            if (turnOwner == 1 && (Config.phase == 3 || Config.phase == 4)) {
                previewTargetX = 4.0F;
                previewTargetY = 3.0F;
                previewOriginX = 0.0F;
                previewOriginY = 0.0F;
                previewAngle = 0.0F;
                remoteShotPhase = 0;
                messageType = 1;
                MainActivity.instance.postSendTask();
            }
            if (Config.phase == 0) {
                shotCount++;
            }
            aimLine.active = 0;
        }
    }

    // Moves the shooter line onto a peg inside the ring when nothing lies on it.
    private void adjustLine() {
        // Only runs when no peg lies on the line. It snaps to the first in-ring non-special peg
        // within 0.5 of the original line. Otherwise the line ends on the last such peg in list
        // order. It stays put if there is none. lineY is not updated inside the loop, so the
        // 0.5 test always uses the original line.
        if (!pegOnLine()) {
            // Example: with the line at 7 and in-ring pegs at y 9 and then 7.3, the first misses
            // the 0.5 test but moves the offset to 6. The second passes, sets 4.3 and returns.
            loopEnd = balls.size() - 1;
            lineY = balls.get(balls.size() - 1).lineOffset + 3.0F;
            loopIndex = 0;
            while (loopIndex < loopEnd) {
                currentBall = balls.get(loopIndex);
                if (currentBall.collidesWith(ring) && lineY < currentBall.position.y + 0.5F && lineY > currentBall.position.y - 0.5F && currentBall.kind != 2) {
                    balls.get(balls.size() - 1).lineOffset = currentBall.position.y - 3.0F;
                    return;
                }
                if (currentBall.collidesWith(ring) && currentBall.kind != 2) {
                    balls.get(balls.size() - 1).lineOffset = currentBall.position.y - 3.0F;
                }
                loopIndex++;
            }
            return;
        }
    }

    /**
     * Builds pegLimit pegs with the same ring sampling and overlap retry as generateRandomPegs.
     * The first pegLimit / 5 placed are special, which is 6 for the default of 30.
     */
    private void generatePegs() {
        balls.clear();
        loopIndex = 0;
        int specialCount = 0;
        while (loopIndex < pegLimit) {
            double direction = random.nextDouble() * Math.PI * 2.0;
            float x = ring.position.x + (float) (Math.cos(direction) * 3.4 * random.nextDouble());
            float y = (float) (Math.sin(direction) * 3.4 * random.nextDouble()) + ring.position.y;
            currentBall = new Segment(x, y);
            innerIndex = 0;
            while (innerIndex < balls.size()) {
                if (balls.get(innerIndex).collidesWith(currentBall)) {
                    loopIndex--;
                    innerIndex = -1;
                    break;
                }
                innerIndex++;
            }
            if (innerIndex != -1) {
                if (specialCount < pegLimit / 5) {
                    currentBall.kind = 2;
                } else {
                    currentBall.kind = random.nextInt(2);
                }
                balls.add(currentBall);
                if (currentBall.kind == 2) {
                    specialCount++;
                }
            }
            loopIndex++;
        }
        currentBall = new Segment(4.0F, 3.0F);
        balls.add(currentBall);
    }

    /**
     * Checks every unordered pair once, the striker included, since the inner loop starts after
     * the outer index.
     */
    private void resolveCollisions() {
        totalImpulse = 0.0F;
        loopIndex = 0;
        while (loopIndex < balls.size()) {
            innerIndex = loopIndex + 1;
            while (innerIndex < balls.size()) {
                if (balls.get(loopIndex).collidesWith(balls.get(innerIndex))) {
                    totalImpulse = balls.get(loopIndex).velocity.len();
                    Segment first = balls.get(loopIndex);
                    Segment second = balls.get(innerIndex);
                    first.separation = first.position.cpy().sub(second.position);
                    first.distance = first.separation.len();
                    // Scales the centre-to-centre vector to the missing gap. With equal masses of
                    // 1 each ball is pushed back by half, so the two end exactly bounceRadius
                    // apart.
                    first.overlap = first.separation.mul((first.bounceRadius + second.bounceRadius - first.distance) / first.distance);
                    first.massA = 1.0F;
                    first.massB = 1.0F;
                    first.position.add(first.overlap.cpy().mul(first.massA / (first.massA + first.massB)));
                    second.position.sub(first.overlap.cpy().mul(first.massB / (first.massA + first.massB)));
                    first.relativeVelocity = first.velocity.cpy().sub(second.velocity);
                    Vector2 normal = first.overlap.cpy();
                    float length = normal.len();
                    if (length != 0.0F) {
                        normal.x /= length;
                        normal.y /= length;
                    }
                    first.normal = normal;
                    first.normalSpeed = first.relativeVelocity.x * first.normal.x + first.relativeVelocity.y * first.normal.y;
                    // The impulse applies only while the balls are approaching or sliding.
                    // Example: a normal speed of -2 gives an impulse of 1.8 on each ball in
                    // opposite directions, leaving a separating speed of 1.6.
                    if (!(first.normalSpeed > 0.0F)) {
                        first.impulse = -1.8F * first.normalSpeed / (first.massA + first.massB);
                        first.impulseVector = first.normal.mul(first.impulse);
                        first.velocity.add(first.impulseVector.cpy().mul(first.massA));
                        second.velocity.sub(first.impulseVector.cpy().mul(first.massB));
                        // When either ball is inside the ring, both are marked as touched.
                        // checkRoundEnd reads the striker's mark, which a release clears.
                        if (GameScreen.gameState != null) {
                            if (first.collidesWith(GameScreen.gameState.ring)) {
                                first.touched = 1;
                                second.touched = 1;
                            }
                            if (second.collidesWith(GameScreen.gameState.ring)) {
                                second.touched = 1;
                                first.touched = 1;
                            }
                        }
                    }
                    // The hit volume is the change in the first ball's speed over 20. Example: a
                    // drop from 6 to 2 plays at 0.2, and a pair that was already separating plays
                    // at 0.
                    totalImpulse = balls.get(loopIndex).velocity.len() - totalImpulse;
                    if (totalImpulse < 0.0F) {
                        totalImpulse = -totalImpulse;
                    }
                    GameResources.playSoundVolume(GameResources.stoneSound, totalImpulse / 20.0F);
                }
                innerIndex++;
            }
            loopIndex++;
        }
    }

    private void checkRoundEnd() {
        // This branch covers phases 1, 4 and non-bonus phase 2. The round ends once the scores sum
        // to pegLimit or either passes 15, and a tie goes to side 1. Example: 16 to 10 ends it
        // early.
        if (Config.phase != 0 && Config.phase != 3 && (Config.phase != 2 || Config.bonus != 1)) {
            if (playerScore + opponentScore == pegLimit && roundState == 0 || (playerScore > 15 || opponentScore > 15) && roundState == 0) {
                roundState = 1;
                if (Config.musicEnabled && GameResources.music.isPlaying()) {
                    GameResources.music.stop();
                }
                if (playerScore >= opponentScore) {
                    winner = 1;
                } else {
                    winner = 2;
                }
            }
        } else if (roundState == 0) {
            // In phase 3, a striker back at rest with touched still 0 hit nothing in the ring
            // during the shot, so the side that did not shoot last wins.
            if (Config.phase == 3) {
                currentBall = balls.get(balls.size() - 1);
                if (currentBall.touched == 0 && currentBall.velocity.x == 0.0F && currentBall.velocity.y == 0.0F && currentBall.position.x == 4.0F && currentBall.position.y == 3.0F) {
                    if (lastShooter == 1) {
                        winner = 2;
                    } else {
                        winner = 1;
                    }
                    roundState = 3;
                    return;
                }
            }
            pegsOut = 0;
            innerIndex = 0;
            loopEnd = balls.size() - 1;
            loopIndex = 0;
            while (loopIndex < loopEnd) {
                currentBall = balls.get(loopIndex);
                // The first special peg found outside the ring ends the round at once. Phase 3
                // scores it as a foul by the last shooter, and the other phases record a failed
                // round as 2.
                if (!currentBall.collidesWith(ring)) {
                    if (currentBall.kind == 2) {
                        if (Config.phase == 3) {
                            if (lastShooter == 1) {
                                winner = 2;
                            } else {
                                winner = 1;
                            }
                            roundState = 3;
                            return;
                        }
                        roundState = 2;
                        return;
                    }
                    pegsOut++;
                } else if (currentBall.kind != 2) {
                    innerIndex = 1;
                }
                loopIndex++;
            }
            // When no normal peg is left in the ring, the round waits for every special peg to
            // stop and then completes. Phase 3 gives a tie to side 2.
            if (innerIndex == 0) {
                loopEnd = balls.size() - 1;
                loopIndex = 0;
                while (loopIndex < loopEnd) {
                    currentBall = balls.get(loopIndex);
                    if ((currentBall.velocity.x != 0.0F || currentBall.velocity.y != 0.0F) && currentBall.kind == 2) {
                        return;
                    }
                    loopIndex++;
                }
                if (Config.phase == 3) {
                    if (playerScore > opponentScore) {
                        winner = 1;
                    } else {
                        winner = 2;
                    }
                }
                roundState = 1;
                return;
            }
            return;
        }
    }

    public final void update(float deltaTime, int touchState, Vector2 start, Vector2 touch) {
        // Long frames are cut to 0.017 s, so at low frame rates the game slows down rather than
        // taking large physics steps.
        if (deltaTime > 0.017F) {
            deltaTime = 0.017F;
        }
        stateTimer += deltaTime;
        backdrop.update(deltaTime);
        this.rawTouchState = touchState;
        // Local touches are blanked on the computer's turn in phase 1 and on remote or unknown
        // turns in phases 3 and 4. The computer and replay code inject their own touch later.
        if (turnOwner == 2 && Config.phase == 1 || (turnOwner == -1 || turnOwner == 2) && (Config.phase == 3 || Config.phase == 4)) {
            touchState = 0;
        }
        // Between turns in the tutorial, once more than one peg is out and none lies on the line,
        // the hand switches to state 0 and bounces on the line.
        if (Config.tutorialEnabled && touchState == 0 && clearedCount > 1 && handPointer.state == 1 && !pegOnLine()) {
            handPointer.state = 0;
            this.currentBall = balls.get(balls.size() - 1);
            handPointer.reset(7.0F, this.currentBall.lineOffset + 3.0F + 1.6F, 7.0F, this.currentBall.lineOffset + 3.0F - 2.3F, 0, 0.0F, 1.2F);
            handPointer.position.y = this.currentBall.lineOffset + 3.0F - 0.5F;
        }
        if (paused) {
            if (OverlapTester.pointInRectangle(resumeArea, touch)) {
                paused = false;
                bonusFlag = 0;
            }
        } else {
            // Connection states 1 to 3 during play take the timeout path below. After a result,
            // the normal path runs regardless.
            if (Config.connectionStatus != 1 && Config.connectionStatus != 2 && Config.connectionStatus != 3 || roundState != 0) {
                // Music starts 1.5 s in, at volume 0.3. In phases 3 and 4 a messageType 0 update is
                // sent once at the same moment.
                if (introSoundPlayed == 0 && stateTimer > 1.5F) {
                    if (Config.musicEnabled) {
                        GameResources.music.setVolume(0.3F);
                        GameResources.music.play();
                    }
                    if (Config.phase == 3 || Config.phase == 4) {
                        messageType = 0;
                        MainActivity.instance.postSendTask();
                    }
                    introSoundPlayed = 1;
                }
                if (!waitingRibbon.isActive()) {
                    waitingRibbon.begin(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1);
                }
                waitingRibbon.update(deltaTime);
                // With the turn unknown, only the waiting ribbon animates.
                if (turnOwner != -1) {
                    // A queued table is applied alone on the first frame, before sessionStarted is
                    // set. The next frame continues normally.
                    if (queuedBalls != null && sessionStarted == 0) {
                        balls = queuedBalls;
                        queuedBalls = null;
                    } else if (turnOwner != 2 || modeChoice != 0) {
                        waitingRibbon.reset();
                        if (modeChoice == 0 && turnOwner == 1 && touchState == 1 && OverlapTester.pointInRectangle(onlineButton, touch)) {
                            modeChoice = 1;
                            Config.phase = 4;
                            messageType = 2;
                            MainActivity.instance.postSendTask();
                        } else if (modeChoice == 0 && turnOwner == 1 && touchState == 1 && OverlapTester.pointInRectangle(localButton, touch)) {
                            modeChoice = 2;
                            Config.phase = 3;
                            messageType = 2;
                            MainActivity.instance.postSendTask();
                        } else if (modeChoice != 0) {
                            introBanner.update(deltaTime);
                            if (turnOwner == 2) {
                                introBanner.setLimits(-2.75F, 8.0F, Boolean.valueOf(true));
                            }
                            // Play starts once the intro banner finishes. Levels other than 0 and
                            // 1 start at once.
                            if (introBanner.finished != 0 || level != 1 && level != 0) {
                                if (sessionStarted == 0) {
                                    sessionStarted = 1;
                                    MainMenuScene.seed = MainMenuScene.random.nextInt(100000);
                                }
                                handPointer.update(deltaTime);
                                if (winBanner.state == 1 || loseBanner.state == 1 || defeatBanner.state == 1 || this.clearBanner.state == 1 || failBanner.state == 1) {
                                    tapPointer.state = 1;
                                    tapPointer.update(deltaTime);
                                }
                                if (stateTimer > 0.5F && winFlag == 1) {
                                    winFlag = 0;
                                }
                                // Runs once per result: it sets resultType, stops music, resets
                                // the timer, reports a win or loss and launches the matching
                                // banner.
                                if (resultShown == 0 && roundState != 0) {
                                    if (roundState != 1 && roundState != 3) {
                                        resultType = 2;
                                    } else {
                                        resultType = 1;
                                    }
                                    if (Config.musicEnabled && GameResources.music.isPlaying()) {
                                        GameResources.music.stop();
                                    }
                                    resultShown = 1;
                                    stateTimer = 0.0F;
                                    // Phase 0 and bonus phase 2 win only by clearing the ring,
                                    // non-bonus phase 2 always counts as a win, and the other
                                    // phases depend on winner.
                                    if (Config.phase == 0 && roundState == 1 || Config.phase == 1 && winner == 1 || Config.phase == 2 && Config.bonus == 0
                                            || Config.phase == 2 && roundState == 1 && Config.bonus == 1 || Config.phase >= 3 && winner == 1) {
                                        winFlag = 1;
                                        listener.onWin();
                                    } else {
                                        listener.onLose();
                                    }
                                    if (Config.phase != 0 && (Config.phase != 2 || Config.bonus != 1)) {
                                        if (winner == 1) {
                                            winBanner.launch(5.5F, 1.5F, 0);
                                        } else if (Config.phase == 1) {
                                            defeatBanner.launch(5.5F, 1.5F, 0);
                                        } else {
                                            loseBanner.launch(5.5F, 1.5F, 0);
                                        }
                                    } else if (roundState == 1) {
                                        this.clearBanner.launch(5.5F, 1.4F, 0);
                                    } else {
                                        failBanner.launch(5.5F, 1.5F, 0);
                                    }
                                    comboCount = 0;
                                }
                                // Banners animate only during the first 4 s after the result.
                                if (roundState != 0 && stateTimer < 4.0F) {
                                    if (Config.phase != 0 && (Config.phase != 2 || Config.bonus != 1)) {
                                        if (winner == 1) {
                                            winBanner.update(deltaTime);
                                        } else if (Config.phase == 1) {
                                            defeatBanner.update(deltaTime);
                                        } else {
                                            loseBanner.update(deltaTime);
                                        }
                                    } else if (roundState == 1) {
                                        this.clearBanner.update(deltaTime);
                                    } else {
                                        failBanner.update(deltaTime);
                                    }
                                    // Stars follow each other at 0.5 s, 1.5 s and 2.5 s, at most
                                    // one per frame. Example: with a threshold of 5, 4 or fewer
                                    // shots earn three stars, 5 to 9 shots earn two and 10 or more
                                    // earn one. Config.parScores is indexed by level.
                                    if (Config.phase == 0 && roundState == 1 || Config.phase == 1 && winner == 1 || Config.phase == 2 && roundState == 1 && Config.bonus == 1
                                            || Config.phase == 2 && Config.bonus == 0 || Config.phase >= 3 && winner == 1) {
                                        firstStar.update(deltaTime);
                                        secondStar.update(deltaTime);
                                        thirdStar.update(deltaTime);
                                        if (stateTimer > 0.5F && firstStarShown == 0) {
                                            listener.onStarEarned();
                                            firstStar.launch(new Vector2(2.0F, 0.0F), 7.0F, 4.0F);
                                            firstStarShown = 1;
                                            // maxRewards is checked before the addition. In
                                            // bonus 0 each star adds the total score plus 1.
                                            if (comboCount < GameScreen.maxRewards && Config.phase == 0) {
                                                if (Config.bonus == 0) {
                                                    comboCount += playerScore + opponentScore + 1;
                                                } else {
                                                    comboCount++;
                                                }
                                            }
                                        } else if (stateTimer > 1.5F && secondStarShown == 0 && shotCount <= Config.parScores[level] + 4) {
                                            listener.onStarEarned();
                                            secondStar.launch(new Vector2(6.0F, 0.0F), 7.0F, 4.0F);
                                            secondStarShown = 1;
                                            if (comboCount < GameScreen.maxRewards && Config.phase == 0) {
                                                if (Config.bonus == 0) {
                                                    comboCount += playerScore + opponentScore + 1;
                                                } else {
                                                    comboCount++;
                                                }
                                            }
                                        } else if (stateTimer > 2.5F && thirdStarShown == 0 && shotCount < Config.parScores[level]) {
                                            listener.onStarEarned();
                                            thirdStar.launch(new Vector2(4.0F, 0.0F), 7.0F, 4.0F);
                                            thirdStarShown = 1;
                                            if (comboCount < GameScreen.maxRewards && Config.phase == 0) {
                                                if (Config.bonus == 0) {
                                                    comboCount += playerScore + opponentScore + 1;
                                                } else {
                                                    comboCount++;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Both directions move by 2 per second and are clamped to 0..1.
                                if (fadeIn == 1) {
                                    if (fadeAlpha < 1.0F) {
                                        fadeAlpha += 2.0F * deltaTime;
                                    }
                                    if (fadeAlpha > 1.0F) {
                                        fadeAlpha = 1.0F;
                                    }
                                } else {
                                    if (fadeAlpha > 0.0F) {
                                        fadeAlpha -= 2.0F * deltaTime;
                                    }
                                    if (fadeAlpha < 0.0F) {
                                        fadeAlpha = 0.0F;
                                    }
                                }
                                gauge.update(deltaTime);
                                // Fires the queued reaction and shows frame receivedReaction - 1, from
                                // 0 to 5, on the gauge.
                                if (receivedReaction != 0) {
                                    if (receivedReaction == 1) {
                                        listener.onGoodShot();
                                    } else if (receivedReaction == 2) {
                                        listener.onMissed();
                                    } else if (receivedReaction == 3) {
                                        listener.onLearn();
                                    } else if (receivedReaction == 4) {
                                        listener.onHaha();
                                    } else if (receivedReaction == 5) {
                                        listener.onLucky();
                                    } else if (receivedReaction == 6) {
                                        listener.onOhShot();
                                    }
                                    gauge.begin(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1);
                                    gauge.frame = receivedReaction - 1;
                                    receivedReaction = 0;
                                }
                                // Only one reaction is taken per tap, the first match in array
                                // order. reactionsEnabled is cleared so no further reaction can be sent
                                // until it is set again.
                                if (touchState == 1 && reactionsEnabled) {
                                    int pressed = -1;
                                    if (OverlapTester.pointInRectangle(reactionButtons[0], touch)) {
                                        pressed = 1;
                                        listener.onGoodShot();
                                    } else if (OverlapTester.pointInRectangle(reactionButtons[1], touch)) {
                                        pressed = 2;
                                        listener.onMissed();
                                    } else if (OverlapTester.pointInRectangle(reactionButtons[2], touch)) {
                                        pressed = 3;
                                        listener.onLearn();
                                    } else if (OverlapTester.pointInRectangle(reactionButtons[3], touch)) {
                                        pressed = 4;
                                        listener.onHaha();
                                    } else if (OverlapTester.pointInRectangle(reactionButtons[4], touch)) {
                                        pressed = 5;
                                        listener.onLucky();
                                    } else if (OverlapTester.pointInRectangle(reactionButtons[5], touch)) {
                                        pressed = 6;
                                        listener.onOhShot();
                                    }
                                    if (pressed != -1) {
                                        reactionsEnabled = false;
                                        sentReaction = pressed;
                                        messageType = 5;
                                        MainActivity.instance.postSendTask();
                                    }
                                }
                                // Computer opponent picks a target peg and fires.
                                if (stateTimer > 1.0F && Config.phase == 1 && turnOwner == 2 && ballsMoving == 0) {
                                    start.x = 4.0F;
                                    start.y = 3.0F;
                                    if (stateTimer < 2.0F && aiShotState == 0) {
                                        pegsOut = 0;
                                        bestScore = 100000.0F;
                                        loopEnd = balls.size() - 1;
                                        loopIndex = 0;
                                        // The target is the in-ring peg with the lowest
                                        // evaluatePeg score. If no peg is in the ring, index 0 is
                                        // used.
                                        while (loopIndex < loopEnd) {
                                            this.currentBall = balls.get(loopIndex);
                                            if (this.currentBall.collidesWith(ring)) {
                                                candidateScore = evaluatePeg(this.currentBall);
                                                if (candidateScore < bestScore) {
                                                    bestScore = candidateScore;
                                                    pegsOut = loopIndex;
                                                }
                                            }
                                            loopIndex++;
                                        }
                                        this.currentBall = balls.get(pegsOut);
                                        touch.y = this.currentBall.position.y;
                                        float pegX = this.currentBall.position.x;
                                        Segment target = this.currentBall;
                                        aiPegBound = balls.size() - 1;
                                        leftCount = 0.0F;
                                        rightCount = 0.0F;
                                        bestLeftIndex = 0;
                                        bestRightIndex = 0;
                                        bestLeftScore = 10000.0F;
                                        bestRightScore = 10000.0F;
                                        // Degrees, measured from the rest point to the target.
                                        centerAngle = target.position.cpy().sub(new Vector2(4.0F, 3.0F)).angle();
                                        innerIndex = 0;
                                        // Only in-ring pegs at least 0.05 above the target count
                                        // as neighbours. Pegs with exactly the target's x join
                                        // neither side.
                                        while (innerIndex < aiPegBound) {
                                            otherPeg = balls.get(innerIndex);
                                            if (otherPeg.collidesWith(ring) && !otherPeg.position.equals(target.position) && !(otherPeg.position.y < target.position.y + 0.05F)) {
                                                if (otherPeg.position.x < target.position.x) {
                                                    leftCount += 1.0F;
                                                    neighbourScore = evaluatePeg(otherPeg);
                                                    if (neighbourScore < bestLeftScore) {
                                                        bestLeftIndex = innerIndex;
                                                        bestLeftScore = neighbourScore;
                                                    }
                                                } else if (otherPeg.position.x > target.position.x) {
                                                    rightCount += 1.0F;
                                                    neighbourScore = evaluatePeg(otherPeg);
                                                    if (neighbourScore < bestRightScore) {
                                                        bestRightIndex = innerIndex;
                                                        bestRightScore = neighbourScore;
                                                    }
                                                }
                                            }
                                            innerIndex++;
                                        }
                                        float offset;
                                        // The right side is used when the target is at or right of
                                        // straight up and has right neighbours, or when there are
                                        // no left neighbours. Example: a right neighbour at 45
                                        // degrees with the target at 80 gives 0.122, so the aim
                                        // moves 0.122 left. A left neighbour at 135 with the
                                        // target at 100 gives 0.078 to the right.
                                        if (!(centerAngle > 90.0F) && rightCount != 0.0F || !(leftCount > 0.0F)) {
                                            otherPeg = balls.get(bestRightIndex);
                                            pegAngle = otherPeg.position.cpy().sub(target.position).angle();
                                            rightCount = 0.2F - pegAngle / 90.0F * 0.2F + (90.0F - centerAngle) / 90.0F * 0.2F;
                                            offset = rightCount < 0.2F ? -rightCount : 0.2F - (rightCount - 0.2F);
                                        } else {
                                            otherPeg = balls.get(bestLeftIndex);
                                            pegAngle = otherPeg.position.cpy().sub(target.position).angle();
                                            leftCount = (pegAngle - 90.0F) / 90.0F * 0.2F + (90.0F - centerAngle) / 90.0F * 0.2F;
                                            offset = leftCount < 0.2F ? leftCount : leftCount - 0.2F - 0.2F;
                                        }
                                        touch.x = offset + pegX;
                                        // Extends the line from the rest point through the aim
                                        // point down to the pull height by x = start.x + dx * (y -
                                        // start.y) / dy. Example: start (4, 3) with aim (5, 7)
                                        // reaches y -0.7 at x 3.075.
                                        Vector2 direction = touch.cpy().sub(start);
                                        touch.y = -0.7F;
                                        if (direction.y != 0.0F) {
                                            touch.x = (direction.y * start.x - direction.x * start.y + direction.x * touch.y) / direction.y;
                                        } else {
                                            touch.x = start.x;
                                        }
                                        // If the pull point lands outside x -0.5..8.5, the height
                                        // is retried at about -2, then -1, then 0. Each retry adds
                                        // up to 0.1 of random jitter.
                                        if (touch.x < -0.5F || touch.x > 8.5F) {
                                            touch.y = -2.0F + random.nextFloat() * 0.1F;
                                            if (direction.y != 0.0F) {
                                                touch.x = (direction.y * start.x - direction.x * start.y + direction.x * touch.y) / direction.y;
                                            } else {
                                                touch.x = start.x;
                                            }
                                        }
                                        if (touch.x < -0.5F || touch.x > 8.5F) {
                                            touch.y = -1.0F + random.nextFloat() * 0.1F;
                                            if (direction.y != 0.0F) {
                                                touch.x = (direction.y * start.x - direction.x * start.y + direction.x * touch.y) / direction.y;
                                            } else {
                                                touch.x = start.x;
                                            }
                                        }
                                        if (touch.x < -0.5F || touch.x > 8.5F) {
                                            touch.y = random.nextFloat() * 0.1F;
                                            if (direction.y != 0.0F) {
                                                touch.x = (direction.y * start.x - direction.x * start.y + direction.x * touch.y) / direction.y;
                                            } else {
                                                touch.x = start.x;
                                            }
                                        }
                                        touchState = 0;
                                        aiShotState = 3;
                                        // The striker moves to the pull point. The line offset is
                                        // set so the shooter line passes through the target peg.
                                        balls.get(balls.size() - 1).moveTo(touch.x, touch.y);
                                        this.aimLine.set(start.x, start.y, touch.x, touch.y, 7, 0.0F);
                                        this.aimLine.start();
                                        shotAngle = balls.get(balls.size() - 1).position.cpy().sub(new Vector2(4.0F, 3.5F)).angle() + 90.0F;
                                        balls.get(balls.size() - 1).lineOffset = this.currentBall.position.y - 3.0F;
                                    } else if (stateTimer > 2.0F) {
                                        // Firing sets a release at the striker's current spot,
                                        // which handleInput turns into the shot.
                                        touchState = 1;
                                        aiShotState = 0;
                                        touch.x = balls.get(balls.size() - 1).position.x;
                                        touch.y = balls.get(balls.size() - 1).position.y;
                                    }
                                }
                                // Show the remote player's aim while waiting for the shot.
                                if (remoteShotPhase == 0 && (Config.phase == 3 || Config.phase == 4) && turnOwner == 2 && waitingForState == 0) {
                                    balls.get(balls.size() - 1).lineOffset = previewLineOffset;
                                    balls.get(balls.size() - 1).moveTo(previewTargetX, previewTargetY);
                                    shotAngle = previewAngle;
                                    shooterOrigin.x = previewOriginX;
                                    shooterOrigin.y = previewOriginY;
                                    if (previewTargetX != 4.0F || previewTargetY != 3.0F) {
                                        if (Config.aimAssist) {
                                            tempVector.x = shooterOrigin.x;
                                            tempVector.y = shooterOrigin.y;
                                            aimTarget.x = previewTargetX;
                                            aimTarget.y = previewTargetY;
                                            aimAngle = tempVector.sub(aimTarget).angle();
                                            shotLength = previewLineOffset + 3.0F;
                                            shotLength = (shotLength - shooterOrigin.y) / SinCosTable.sin(aimAngle * Vector2.TO_RADIANS);
                                            this.aimLine.set(shooterOrigin.x + shotLength * SinCosTable.cos(aimAngle * Vector2.TO_RADIANS),
                                                    shooterOrigin.y + shotLength * SinCosTable.sin(aimAngle * Vector2.TO_RADIANS), previewTargetX, previewTargetY, 24, 0.0F);
                                            guideStart.x = shooterOrigin.x + shotLength * SinCosTable.cos(aimAngle * Vector2.TO_RADIANS);
                                            guideStart.y = shooterOrigin.y + shotLength * SinCosTable.sin(aimAngle * Vector2.TO_RADIANS);
                                            guideEnd.x = previewTargetX;
                                            guideEnd.y = previewTargetY;
                                        } else {
                                            tempVector.x = shooterOrigin.x;
                                            tempVector.y = shooterOrigin.y;
                                            aimTarget.x = previewTargetX;
                                            aimTarget.y = previewTargetY;
                                            aimAngle = tempVector.sub(aimTarget).angle();
                                            shotLength = 5.2F;
                                            shotLength = (shotLength - shooterOrigin.y) / SinCosTable.sin(aimAngle * Vector2.TO_RADIANS);
                                            this.aimLine.set(shooterOrigin.x + shotLength * SinCosTable.cos(aimAngle * Vector2.TO_RADIANS),
                                                    shooterOrigin.y + shotLength * SinCosTable.sin(aimAngle * Vector2.TO_RADIANS), previewTargetX, previewTargetY, 24, 0.0F);
                                        }
                                        this.aimLine.start();
                                    }
                                }
                                // Replay the remote player's shot.
                                if (remoteShotPhase == 1 && (Config.phase == 3 || Config.phase == 4) && turnOwner == 2 && ballsMoving == 0 && waitingForState == 0) {
                                    lastSyncTime = 0.0F;
                                    start.x = 4.0F;
                                    start.y = 3.0F;
                                    if (aiShotState == 0) {
                                        touch.x = remoteTargetX;
                                        touch.y = remoteTargetY;
                                        shooterOrigin.x = remoteOriginX;
                                        shooterOrigin.y = remoteOriginY;
                                        start.x = shooterOrigin.x;
                                        start.y = shooterOrigin.y;
                                        balls.get(balls.size() - 1).moveTo(touch.x, touch.y);
                                        if (Config.aimAssist) {
                                            tempVector.x = shooterOrigin.x;
                                            tempVector.y = shooterOrigin.y;
                                            aimTarget.x = remoteTargetX;
                                            aimTarget.y = remoteTargetY;
                                            aimAngle = tempVector.sub(aimTarget).angle();
                                            shotLength = remoteLineOffset + 3.0F;
                                            shotLength = (shotLength - shooterOrigin.y) / SinCosTable.sin(aimAngle * Vector2.TO_RADIANS);
                                            this.aimLine.set(shooterOrigin.x + shotLength * SinCosTable.cos(aimAngle * Vector2.TO_RADIANS),
                                                    shooterOrigin.y + shotLength * SinCosTable.sin(aimAngle * Vector2.TO_RADIANS), remoteTargetX, remoteTargetY, 24, 0.0F);
                                            guideStart.x = shooterOrigin.x + shotLength * SinCosTable.cos(aimAngle * Vector2.TO_RADIANS);
                                            guideStart.y = shooterOrigin.y + shotLength * SinCosTable.sin(aimAngle * Vector2.TO_RADIANS);
                                            guideEnd.x = remoteTargetX;
                                            guideEnd.y = remoteTargetY;
                                        } else {
                                            tempVector.x = shooterOrigin.x;
                                            tempVector.y = shooterOrigin.y;
                                            aimTarget.x = remoteTargetX;
                                            aimTarget.y = remoteTargetY;
                                            aimAngle = tempVector.sub(aimTarget).angle();
                                            shotLength = 5.2F;
                                            shotLength = (shotLength - shooterOrigin.y) / SinCosTable.sin(aimAngle * Vector2.TO_RADIANS);
                                            this.aimLine.set(shooterOrigin.x + shotLength * SinCosTable.cos(aimAngle * Vector2.TO_RADIANS),
                                                    shooterOrigin.y + shotLength * SinCosTable.sin(aimAngle * Vector2.TO_RADIANS), remoteTargetX, remoteTargetY, 24, 0.0F);
                                        }
                                        this.aimLine.start();
                                        balls.get(balls.size() - 1).lineOffset = remoteLineOffset;
                                        aiShotState = 1;
                                    } else if (stateTimer > 2.0F) {
                                        touchState = 1;
                                        aiShotState = 0;
                                        start.x = shooterOrigin.x;
                                        start.y = shooterOrigin.y;
                                        touch.x = balls.get(balls.size() - 1).position.x;
                                        touch.y = balls.get(balls.size() - 1).position.y;
                                        reactionsEnabled = true;
                                    }
                                }
                                if (this.aimLine.active != 0) {
                                    this.aimLine.alpha = this.aimLine.targetAlpha;
                                    this.aimLine.elapsed += deltaTime;
                                }
                                // Runs after the computer and replay code so their injected
                                // touches are handled in the same frame.
                                handleInput(start, touch, touchState);
                                pegsOut = 0;
                                // Every ball moves, the striker included. pegsOut counts pegs
                                // outside the ring.
                                loopEnd = balls.size();
                                loopIndex = 0;
                                int allStopped = 1;
                                while (loopIndex < loopEnd) {
                                    this.currentBall = balls.get(loopIndex);
                                    // The last entry is the striker, so only pegs count toward
                                    // pegsOut.
                                    if (!this.currentBall.collidesWith(ring) && loopIndex != balls.size() - 1) {
                                        pegsOut++;
                                    }
                                    if (this.currentBall.velocity.x != 0.0F || this.currentBall.velocity.y != 0.0F) {
                                        ballsMoving = 1;
                                        allStopped = 0;
                                    }
                                    Segment ball = this.currentBall;
                                    // Components smaller than 0.02 snap to zero, so balls come to
                                    // a full stop.
                                    if (ball.velocity.x > -0.02F && ball.velocity.x < 0.02F) {
                                        ball.velocity.x = 0.0F;
                                    }
                                    if (ball.velocity.y > -0.02F && ball.velocity.y < 0.02F) {
                                        ball.velocity.y = 0.0F;
                                    }
                                    // Example with base scale 0.4, a start at 1.5 and the line at
                                    // 7: the slope is 0.436. Scale rises from 0.4 to the 1.6 cap
                                    // at y 4.25, then the falling formula brings it back to 0.4 at
                                    // y 7.
                                    if (ball.scale <= 1.6F && ball.velocity.y > 0.0F && ball.rising == 1) {
                                        ball.scale = ball.baseScale + ball.scaleSlope * (ball.position.y - ball.startY);
                                        if (ball.scale >= 1.6F) {
                                            ball.scale = 1.6F;
                                            ball.rising = 0;
                                        }
                                    }
                                    if (ball.scale > 0.4F && ball.velocity.y > 0.0F && ball.rising == 0) {
                                        ball.scale = ball.baseScale * 7.0F - ball.scaleSlope * (ball.position.y - ball.startY);
                                        if (ball.scale <= 0.4F) {
                                            ball.scale = 0.4F;
                                        }
                                    }
                                    if (ball.velocity.y == 0.0F) {
                                        ball.scale = 0.4F;
                                    }
                                    // Resets the scale arc for a ball resting at (4, 3), which is
                                    // where the striker is put after each turn.
                                    if (ball.velocity.x == 0.0F && ball.velocity.y == 0.0F && ball.position.x == 4.0F && ball.position.y == 3.0F) {
                                        ball.baseScale = 0.4F;
                                        ball.scale = ball.baseScale;
                                        ball.scaleSlope = 0.0F;
                                        ball.rising = 1;
                                    }
                                    // Deceleration is 2 units per second squared along the
                                    // direction of travel, split into positive per-axis parts.
                                    // Example: at 45 degrees each axis loses about 1.41 per
                                    // second, or 0.024 per 0.017 s frame.
                                    ball.angle = ArcTanTable.atan2(ball.velocity.y, ball.velocity.x) * Vector2.TO_DEGREES;
                                    if (ball.angle < 0.0F) {
                                        ball.angle += 360.0F;
                                    }
                                    ball.frictionX = 2.0F * SinCosTable.cos(ball.angle * Vector2.TO_RADIANS);
                                    ball.frictionY = 2.0F * SinCosTable.sin(ball.angle * Vector2.TO_RADIANS);
                                    if (ball.frictionX < 0.0F) {
                                        ball.frictionX = -ball.frictionX;
                                    }
                                    if (ball.frictionY < 0.0F) {
                                        ball.frictionY = -ball.frictionY;
                                    }
                                    // A ball beyond x -1..9 or y -4..13 is stopped and has its
                                    // coordinates multiplied by 4. Example: x 9.5 becomes 38.
                                    if (ball.position.x < -1.0F || ball.position.x > 9.0F || ball.position.y > 13.0F || ball.position.y < -4.0F) {
                                        ball.position.x = ball.position.x * 4.0F;
                                        ball.position.y = ball.position.y * 4.0F;
                                        ball.velocity.x = 0.0F;
                                        ball.velocity.y = 0.0F;
                                    }
                                    if (ball.velocity.x < 0.0F) {
                                        ball.velocity.add(ball.frictionX * deltaTime, 0.0F);
                                    } else if (ball.velocity.x > 0.0F) {
                                        ball.velocity.add(-(ball.frictionX * deltaTime), 0.0F);
                                    }
                                    if (ball.velocity.y < 0.0F) {
                                        ball.velocity.add(0.0F, ball.frictionY * deltaTime);
                                    } else if (ball.velocity.y > 0.0F) {
                                        ball.velocity.add(0.0F, -(ball.frictionY * deltaTime));
                                    }
                                    ball.position.add(ball.velocity.x * deltaTime, ball.velocity.y * deltaTime);
                                    ball.bounds.lowerLeft.set(ball.position).sub(ball.bounds.width / 2.0F, ball.bounds.height / 2.0F);
                                    ball.stateTime += deltaTime;
                                    loopIndex++;
                                }
                                // The turn ends on the first frame in which nothing moves after
                                // something moved, while the round is still in play.
                                if (allStopped == 1 && ballsMoving == 1 && roundState == 0) {
                                    if (!Config.tutorialEnabled) {
                                        adjustLine();
                                        fadeIn = 1;
                                        fadeAlpha = 0.0F;
                                    }
                                    handPointer.active = 1;
                                    ballsMoving = 0;
                                    balls.get(balls.size() - 1).moveTo(4.0F, 3.0F);
                                    // Reactions for phases 1 and 2 use the share of the remaining
                                    // pegs knocked out. This calculation runs only when new pegs
                                    // went out and the phase is below 3.
                                    if (pegsOut > clearedCount && Config.phase < 3) {
                                        if (Config.phase != 0) {
                                            // The denominator is at least 1. pegsOut is more
                                            // than clearedCount and at most the peg count.
                                            // Example: 30 pegs with 10 cleared and 14 now out
                                            // gives 4 new pegs at 20%, so reaction 1 fires.
                                            int percent = (pegsOut - clearedCount) * 100 / (balls.size() - 1 - clearedCount);
                                            if (pegsOut - clearedCount >= 4 && percent > 20) {
                                                listener.onOhShot();
                                            } else if (pegsOut - clearedCount >= 3 && percent > 15 || pegsOut - clearedCount >= 2 && percent > 20) {
                                                listener.onGoodShot();
                                            }
                                        } else if (pegsOut - clearedCount >= 3) {
                                            listener.onOhShot();
                                        } else if (pegsOut - clearedCount < 2) {
                                            if (pegsOut == 1 && level == 1) {
                                                if (Config.tutorialEnabled) {
                                                    TutorialState.step = 3;
                                                }
                                                listener.onGoodShot();
                                            }
                                        } else {
                                            listener.onGoodShot();
                                        }
                                        if ((Config.phase == 1 || Config.phase == 2) && pegsOut > 15) {
                                            MainActivity.achievements.unlockCombo();
                                        }
                                    }
                                    // This sets clearedCount to pegsOut whenever more pegs are out
                                    // than before.
                                    if (pegsOut > clearedCount) {
                                        clearedCount += pegsOut - clearedCount;
                                    }
                                    // The shooter is credited with the new pegs. Example: with 10
                                    // cleared and scores of 6 to 4, player 1 clearing 3 more makes
                                    // clearedCount 13 and playerScore 13 - 4 = 9.
                                    if (clearedCount > playerScore + opponentScore) {
                                        if (turnOwner == 1) {
                                            playerScore = clearedCount - opponentScore;
                                        }
                                        if (turnOwner == 2) {
                                            opponentScore = clearedCount - playerScore;
                                        }
                                    }
                                    // The local turn passes to side 2 and restarts the timer. In
                                    // phases 3 and 4 the end of a remote turn waits for synced
                                    // state instead of switching straight back.
                                    if (turnOwner == 1) {
                                        if (Config.phase == 3 || Config.phase == 4) {
                                            messageType = 6;
                                            MainActivity.instance.postSendTask();
                                        }
                                        turnOwner = 2;
                                        stateTimer = 0.0F;
                                    } else if (Config.phase != 3 && Config.phase != 4) {
                                        turnOwner = 1;
                                    } else {
                                        waitingForState = 1;
                                    }
                                    if (Config.tutorialEnabled && clearedCount > 1 && handPointer.state == 1 && !pegOnLine()) {
                                        handPointer.state = 0;
                                        this.currentBall = balls.get(balls.size() - 1);
                                        handPointer.reset(7.0F, this.currentBall.lineOffset + 3.0F + 1.6F, 7.0F, this.currentBall.lineOffset + 3.0F - 2.3F, 0, 0.0F, 1.2F);
                                        handPointer.position.y = this.currentBall.lineOffset + 3.0F - 0.5F;
                                        handPointer.position.x = 7.0F;
                                    }
                                }
                                // Runs after every ball has moved, so overlaps from this frame are
                                // pushed apart before drawing.
                                resolveCollisions();
                                // The synced table and scores replace the local ones, and control
                                // returns to player 1.
                                if (waitingForState == 1 && syncedBalls != null) {
                                    turnOwner = 1;
                                    balls = syncedBalls;
                                    playerScore = savedPlayerScore;
                                    opponentScore = savedOpponentScore;
                                    syncedBalls = null;
                                    waitingForState = 0;
                                }
                                // Networked phases check for the end of the round only while balls
                                // are still and no sync is pending.
                                if (Config.phase != 3 && Config.phase != 4) {
                                    checkRoundEnd();
                                    return;
                                }
                                if (ballsMoving == 0 && waitingForState == 0) {
                                    checkRoundEnd();
                                }
                                return;
                            }
                            if (introBanner.state == 1) {
                                tapPointer.state = 1;
                                tapPointer.update(deltaTime);
                            }
                            // A swipe more than one unit to the right dismisses the banner, and so
                            // does the opponent's turn.
                            if ((touchState == 1 && start.x < touch.x - 1.0F || turnOwner == 2) && introBanner.state == 1) {
                                introBanner.finish();
                                tapPointer.state = 0;
                                if ((Config.phase == 1 || Config.phase == 2) && introFlag == 0) {
                                    MainActivity.achievements.unlock(0);
                                }
                            }
                        }
                    }
                }
            } else if (timeoutBanner.state == 0) {
                listener.onLose();
                timeoutBanner.launch(5.5F, 1.5F, 0);
            } else {
                timeoutBanner.update(deltaTime);
                if (timeoutBanner.state == 1) {
                    tapPointer.state = 1;
                    tapPointer.update(deltaTime);
                }
                // Uses the unblanked touch state, so a swipe returns to the menu even on the
                // opponent's turn.
                if (this.rawTouchState > 0 && start.x < touch.x - 1.0F) {
                    GameScreen.instance.returnToMenu();
                }
            }
        }
    }

    /**
     * Callbacks GameState raises during play: win or loss once per result, one per star earned,
     * and six reaction hooks shared by local buttons, received reaction codes and the clear
     * rewards after a turn.
     */
    public interface Listener {
        void onStarEarned();

        void onLose();

        void onWin();

        void onOhShot();

        void onGoodShot();

        void onMissed();

        void onLearn();

        void onHaha();

        void onLucky();
    }
}
