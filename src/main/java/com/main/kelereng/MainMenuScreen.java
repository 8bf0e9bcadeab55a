/*
 * Runs the title menu: a short timed intro, the main menu with its start and options buttons, a
 * mode panel, an exit dialog, and a spin-and-zoom transition that ends by handing control to
 * GameScreen. update advances the clocks on a fixed 0.017 s step, fires sounds and effects at set
 * times and turns taps into flag changes. present draws whatever those flags select, and it also
 * moves the spin through stages 1 to 3 and swaps the screen. The two methods share only fields and
 * statics, chiefly stage, elapsedTime, panelOpen, introState and transitionAnim.running, plus
 * GameResources.cardFrames.frameIndex, whose value 7 gates the full menu. Because present acts on
 * stage 1 and later, a tap in update only sets stage 1, and the visible spin starts on the next
 * present call.
 */
package com.main.kelereng;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.Game;
import com.game.engine.framework.graphics.Viewport;
import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.graphics.TextureRegion;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;
import com.game.engine.framework.gl.GLScreen;

/**
 * This is the title menu. State is spread over several fields. stage 0 is the menu and stages 1 to
 * 3 are the spin into the game. panelOpen 1 means the mode panel is open, and menuState 1 means
 * the exit dialog is open. introPhase and menuState are static, so they outlive this instance.
 * Only introPhase is reset by the constructor.
 */
public final class MainMenuScreen extends GLScreen {
    /**
     * Moves through 0, 1 and 2. It is 0 until the marbles sound plays at 0.55 s or the first-run
     * jump happens, then 1. It becomes 2 once the transition has run 1.5 s with the menu ready and
     * first run over, or when the constructor skips the intro.
     */
    private static int introPhase;
    private Catapult catapult;
    /**
     * 0 until the intro transition starts, then 1 from then on; every menu tap checked in update
     * requires 1.
     */
    private int introState;
    private Marble marble;
    private TextureRegion bannerImage;
    private Vector2 touchPoint;
    private SpriteBatch spriteBatch;
    private GL11 gl;
    private Viewport camera;
    private List<TouchEvent> touches;
    private int touchCount;
    private int touchIndex;
    private TouchEvent touch;
    /**
     * back() reads it as 0, 1 or 3: 0 and 3 open the exit dialog and 1 closes it, while present
     * draws the dialog only for 1.
     */
    static int menuState;
    private Rectangle startRect;
    private Rectangle optionsRect;
    private Rectangle levelsRect;
    private Rectangle vsCpuRect;
    private Rectangle randomRect;
    private Rectangle timeChallengeRect;
    private Rectangle onlineRect;
    private Rectangle dialogExitRect;
    private Rectangle dialogPlayRect;
    private int stage;
    /**
     * Spin controls for present. spinAngle is the rotation of the stage 3 sprites, spinSpeed is
     * the camera zoom rate per second and spinAccel is the change of spinSpeed per second. zooming
     * 1 swaps the spin's zoom curve for a steady pull back.
     */
    private float spinAngle;
    private float spinSpeed;
    private float spinAccel;
    private int zooming;
    /**
     * Menu clock in seconds, advanced by update's step and frozen while transitionAnim runs;
     * present compares it with 0.4, 2.0 and 2.6 in stage 0 and with 1.0, 2.54 and 2.98 during the
     * spin.
     */
    private float elapsedTime;
    private BouncingBall startButton;
    private BouncingBall helpButton;
    private Ball introAnim;
    private Vector2 origin;
    private SimpleShot coinBurst;
    private int panelOpen;
    private SimpleShot sparkleEffect;
    private Peg transitionAnim;
    private FadeTween overlayAnim;
    private ParticleEmitter leftGlow;
    private ParticleEmitter rightGlow;
    /**
     * 1 once the first transition has ended or the intro was skipped. It moves the glow start
     * points to 66 and 254 instead of 76 and 238, and it keeps the one-time fade setup in update
     * from running again.
     */
    private int gameStarted;
    /**
     * -1 keeps the hint overlay hidden; any other value is that overlay's alpha, climbing from 0
     * to 0.7.
     */
    private float fadeAlpha;
    private ChargedShot panelAnim;
    private ChargedShot titleAnim;
    /**
     * Seconds since transitionAnim started; present rotates the transition's buttonRoundThree
     * sprite by -100 times this value.
     */
    private float transitionTime;
    private Random random;
    /**
     * Alpha of the center panel fading in over the side panel, clamped to 1; the transition
     * sprites in present use 1 minus this.
     */
    private float fadeIn;
    /**
     * 1 when the constructor skipped the intro; it enables the fadeIn ramp in update and the music
     * start tied to the right glow.
     */
    private int introSkipped;

    /**
     * introFlag 0 skips the intro. It sets cardFrames.frameIndex 7, puts the clock at 10 s and introPhase
     * at 2, and marks the game as started, so the menu appears at once.
     */
    public MainMenuScreen(Game game, int initialStage, int introFlag) {
        super(game);
        // These defaults matter only for a screen built straight into stage 2 or 3; stages 0 and 1
        // get their spin values reset by present when stage 1 is handled.
        spinAngle = 90.0f;
        spinSpeed = 0.0f;
        spinAccel = 0.0f;
        zooming = 0;
        // Of the two bouncing buttons, only startButton is drawn, as the back button under hints
        // with the panel open; helpButton is only stepped in update.
        startButton = new BouncingBall(220.0f, 320.0f, 290.0f, 320.0f, 46.0f, 32.0f, 30.0f, 0.0f, 0);
        helpButton = new BouncingBall(160.0f, 320.0f, 160.0f, 262.0f, 36.0f, 26.0f, 0.0f, 40.0f, 0);
        introAnim = new Ball(0.0f, 0.0f);
        coinBurst = new SimpleShot(0.0f, 0.0f);
        sparkleEffect = new SimpleShot(0.0f, 0.0f);
        transitionAnim = new Peg(0.0f, 0.0f);
        leftGlow = new ParticleEmitter(0.0f, 0.0f, 0, 60);
        rightGlow = new ParticleEmitter(0.0f, 0.0f, 0, 60);
        panelAnim = new ChargedShot(0.0f, 0.0f);
        titleAnim = new ChargedShot(0.0f, 0.0f);
        origin = new Vector2(0.0f, 0.0f);
        // Stays -1 until update sees the first transition end with gameStarted 0, so the hint
        // overlay cannot show before then.
        fadeAlpha = -1.0f;
        overlayAnim = new FadeTween(2.0f, 0.0f);
        // On first run introAnim is placed and started, unless its state and finished fields show
        // it already running or done. update steps it only while Config.firstRun is set and ends
        // it at 3.75 s.
        if (Config.firstRun) {
            if (introAnim.state != 1 && introAnim.finished != 1) {
                Boolean.valueOf(true);
                introAnim.hitLimit = 0;
                introAnim.diameter = 220.0f;
                introAnim.launchY = 272.0f;
                introAnim.direction = 0;
                introAnim.position.set(320.0f, 204.0f);
                introAnim.velocity.set(-90.0f, 0.0f);
                introAnim.state = 1;
            }
            introAnim.setLimits(160.0f, 320.0f, Boolean.valueOf(true));
        }
        this.random = new Random();
        this.catapult = new Catapult(0.0f, 0.0f);
        this.introState = 0;
        // The marble drifts between x 10 and 310 in update, and its stateTime picks the banner
        // frame in present.
        this.marble = new Marble(5.0f, 450.0f);
        // Everything on this screen, including touches after touchToWorld(), uses a 320 x 480 virtual
        // space.
        this.camera = new Viewport(glGraphics, 320.0f, 480.0f);
        this.touchPoint = new Vector2();
        this.spriteBatch = new SpriteBatch(glGraphics, 2000);
        // Rectangles take a lower-left corner, then width and height, in the 320 x 480 space.
        // randomRect and dialogExitRect share their left and bottom edges, as do timeChallengeRect
        // and dialogPlayRect, but the dialog ones are 20 taller (86 against 66).
        this.startRect = new Rectangle(64.0f, 240.0f, 118.0f, 70.0f);
        this.optionsRect = new Rectangle(72.0f, 198.0f, 118.0f, 70.0f);
        new Rectangle(138.0f, 160.0f, 60.0f, 55.0f);
        new Rectangle(210.0f, 190.0f, 42.0f, 90.0f);
        new Rectangle(156.0f, 184.0f, 42.0f, 90.0f);
        new Rectangle(50.0f, 160.0f, 220.0f, 80.0f);
        new Rectangle(50.0f, 240.0f, 220.0f, 80.0f);
        // Mode panel buttons from top to bottom: levels at y 274 to 340, vsCpu at 206 to 272, then
        // time challenge (x 50 to 170) beside random (x 176 to 276) at 140 to 206, and online at
        // 68 to 128.
        this.levelsRect = new Rectangle(50.0f, 274.0f, 220.0f, 66.0f);
        this.vsCpuRect = new Rectangle(50.0f, 206.0f, 220.0f, 66.0f);
        this.randomRect = new Rectangle(176.0f, 140.0f, 100.0f, 66.0f);
        this.timeChallengeRect = new Rectangle(50.0f, 140.0f, 120.0f, 66.0f);
        this.onlineRect = new Rectangle(50.0f, 68.0f, 220.0f, 60.0f);
        this.dialogExitRect = new Rectangle(176.0f, 140.0f, 100.0f, 86.0f);
        this.dialogPlayRect = new Rectangle(50.0f, 140.0f, 120.0f, 86.0f);
        this.elapsedTime = 0.0f;
        MainMenuScreen.introPhase = 0;
        this.stage = initialStage;
        this.panelOpen = 0;
        this.gameStarted = 0;
        this.fadeIn = 0.0f;
        // Music is stopped here so it restarts at 0.3 volume from one of the two start points in
        // update.
        if (Config.musicEnabled && GameResources.music.isPlaying()) {
            GameResources.music.stop();
        }
        // cardFrames.frameIndex 7 is the ready value. The catapult, the menu background, the labels and
        // the music all wait for it, so it is cleared here before any intro logic runs.
        GameResources.cardFrames.frameIndex = 0;
        this.introSkipped = 0;
        // This path leaves fadeAlpha at -1: gameStarted is already 1, so the update branch that
        // sets fadeAlpha to 0 never runs and the hint overlay stays hidden.
        if (introFlag == 0) {
            this.introSkipped = 1;
            GameResources.cardFrames.frameIndex = 7;
            this.marble.stateTime = 10.0f;
            this.introState = 1;
            this.elapsedTime = 10.0f;
            MainMenuScreen.introPhase = 2;
            if (Config.musicEnabled) {
                GameResources.music.stop();
            }
            this.gameStarted = 1;
        }
        // While this tween runs, present uses its progress as the alpha of a full-screen
        // dotMarker.
        this.overlayAnim.start(0.7f, 0);
        // logEvent takes the name from the static eventName, so the name must be set just before
        // each call.
        if (Config.hintsEnabled) {
            FacebookHelper.eventName = "HelpMainMenuStarted";
            FacebookHelper.logEvent();
        }
        else {
            FacebookHelper.eventName = "MainMenuStarted";
            FacebookHelper.logEvent();
        }
    }
    
    /**
     * Closes the innermost open layer first, and does nothing on first run. An open panel is
     * simply closed. When ads are ready or hints are on, menuState 0 or 3 opens the exit dialog
     * and clears hints, and 1 closes it; hints on with any menuState but 3, or any other value,
     * goes to FacebookHelper.quit(). With neither ads ready nor hints on, Config.addEnergy is
     * called with 0, music stops and the activity finishes.
     */
    @Override
    public final void back() {
        if (!Config.firstRun) {
            if (this.panelOpen == 1) {
                this.panelOpen = 0;
            }
            else if (MainActivity.adManager.ready || Config.hintsEnabled) {
                if (!Config.hintsEnabled || MainMenuScreen.menuState == 3) {
                    if (MainMenuScreen.menuState == 0 || MainMenuScreen.menuState == 3) {
                        Config.hintsEnabled = false;
                        MainMenuScreen.menuState = 1;
                        return;
                    }
                    if (MainMenuScreen.menuState == 1) {
                        MainMenuScreen.menuState = 0;
                        return;
                    }
                }
                FacebookHelper.quit();
            }
            else {
                Config.addEnergy(GameResources.gameContext.getFileIO(), 0);
                if (Config.musicEnabled && GameResources.music.isPlaying()) {
                    GameResources.music.stop();
                }
                GameResources.gameContext.finish();
            }
        }
    }
    
    /**
     * Both lifecycle hooks are empty, so every clock and flag keeps its value across a pause.
     */
    @Override
    public final void pause() {
    }
    
    @Override
    public final void resume() {
    }
    
    /**
     * Runs once per frame with a fixed step and ignores deltaTime. Effects and clocks advance
     * first, then the intro and transition states are checked against the new clocks, and touches
     * are read last, so a tap acts on this frame's flags. The loop can read several taps, but any
     * handled tap, or a miss while the panel or dialog is open, ends it.
     */
    @Override
    public final void update(final float deltaTime) {
        // fixed step of roughly 1/60 s
        float timeLapse = 0.017f;
        // overlayAnim and both bouncing buttons always take the full 0.017 step, so they keep
        // moving while the transition freezes everything else. startButton is stepped again below
        // with timeLapse, so outside the transition it advances 0.034 per frame.
        this.overlayAnim.update(0.017f);
        startButton.update(0.017f);
        helpButton.update(0.017f);
        // At 0.012 per frame, fadeIn takes about 84 frames to reach 1. present adds the same amount
        // on some paths, so it can rise twice as fast.
        if (this.introSkipped == 1 && this.fadeIn < 1.0f) {
            this.fadeIn += 0.012f;
            if (this.fadeIn > 1.0f) {
                this.fadeIn = 1.0f;
            }
        }
        // An idle burst is relaunched at once at one of three spots. The first draw picks the left
        // spot 40% of the time, and the second picks the middle in 70% of the rest, 42% overall.
        // The third draw is above 0 almost always, which gives the right spot about 18%.
        if (this.coinBurst.state == 0 && this.stage == 0) {
            if (this.random.nextFloat() > 0.6f) {
                this.coinBurst.launch(this.origin.set(58.0f + this.random.nextFloat() * 7.0f, 278.0f + this.random.nextFloat() * 7.0f), 80.0f, 40.0f);
            }
            else if (this.random.nextFloat() > 0.3f) {
                this.coinBurst.launch(this.origin.set(157.0f + this.random.nextFloat() * 7.0f, 280.0f), 100.0f, 40.0f);
            }
            else if (this.random.nextFloat() > 0.0f) {
                this.coinBurst.launch(this.origin.set(290.0f, 270.0f + this.random.nextFloat() * 7.0f), 100.0f, 40.0f);
            }
        }
        // leftGlow restarts only when idle, in stage 0 and with spawned 0. blastOne plays on
        // start, and blastTwo plays on any frame where it runs with time still exactly 0.
        if (this.leftGlow.state == 0 && this.stage == 0 && this.leftGlow.spawned == 0) {
            if (this.gameStarted == 0) {
                this.leftGlow.start(this.origin.set(76.0f, 286.0f), 80.0f, 15.0f);
            }
            else {
                this.leftGlow.start(this.origin.set(66.0f, 286.0f), 80.0f, 15.0f);
            }
            GameResources.playSound(GameResources.blastOne);
        }
        else if (this.leftGlow.state != 0 && this.leftGlow.time == 0.0f) {
            GameResources.playSound(GameResources.blastTwo);
        }
        // rightGlow waits until leftGlow has run more than 0.56 s, so the two fire in sequence.
        // When the intro was skipped, rightGlow's blastTwo frame also starts the menu music.
        if (this.rightGlow.state == 0 && this.stage == 0 && this.leftGlow.time > 0.56f && this.leftGlow.spawned == 0) {
            if (this.gameStarted == 0) {
                this.rightGlow.start(this.origin.set(238.0f, 286.0f), 80.0f, 15.0f);
            }
            else {
                this.rightGlow.start(this.origin.set(254.0f, 286.0f), 80.0f, 15.0f);
            }
            GameResources.playSound(GameResources.blastOne);
        }
        else if (this.rightGlow.state != 0 && this.rightGlow.time == 0.0f) {
            GameResources.playSound(GameResources.blastTwo);
            if (Config.musicEnabled && this.introSkipped == 1) {
                GameResources.music.setVolume(0.3f);
                GameResources.music.play();
            }
        }
        // This fires once, because introState becomes 1. It needs 2.2 s on the menu. duration 1.7
        // is the run length and elapsed counts up by 0.017 each frame, so it lasts about 100
        // frames.
        if (this.transitionAnim.running == 0 && this.introState == 0 && this.elapsedTime > 2.2f && this.stage == 0) {
            if (this.transitionAnim.running != 1) {
                this.transitionAnim.duration = 1.7f;
                this.transitionAnim.elapsed = 0.0f;
                this.transitionAnim.running = 1;
            }
            GameResources.playSound(GameResources.thudSound);
            this.introState = 1;
            // velocity.y doubles as the catapult's pulse rate. It is set to 250 here and again
            // when the transition ends, and to 235 at initialisation.
            this.catapult.velocity.set(0.0f, 250.0f);
            this.transitionTime = 0.0f;
        }
        // state flickers on a three-frame cycle. lastFlip is reset to elapsed, then after 0.017 the
        // gap is not above 0.02, and after 0.034 it is, so state becomes 1 for one frame.
        if (this.transitionAnim.running != 0) {
            this.transitionAnim.elapsed += 0.017f;
            if (this.transitionAnim.state == 0) {
                if (this.transitionAnim.elapsed - this.transitionAnim.lastFlip > 0.02) {
                    this.transitionAnim.state = 1;
                }
            }
            else {
                this.transitionAnim.state = 0;
                this.transitionAnim.lastFlip = this.transitionAnim.elapsed;
            }
            if (this.transitionAnim.elapsed >= this.transitionAnim.duration) {
                this.transitionAnim.running = 0;
            }
        }
        // While the transition runs, timeLapse becomes 0, which freezes the effects, elapsedTime,
        // fadeAlpha, the catapult and the marble below; only transitionTime keeps counting. At 1.5
        // s, with the menu ready and first run over, music starts, and introPhase 2 stops this
        // from repeating.
        if (this.transitionAnim.running != 0) {
            this.transitionTime += 0.017f;
            if (MainMenuScreen.introPhase == 1 && GameResources.cardFrames.frameIndex == 7 && this.transitionTime > 1.5f && this.stage == 0 && !Config.firstRun) {
                if (Config.musicEnabled && !GameResources.music.isPlaying()) {
                    GameResources.music.setVolume(0.3f);
                    GameResources.music.play();
                }
                MainMenuScreen.introPhase = 2;
            }
            timeLapse = 0.0f;
        }
        this.coinBurst.update(timeLapse);
        this.sparkleEffect.update(timeLapse);
        this.leftGlow.update(timeLapse);
        this.rightGlow.update(timeLapse);
        this.panelAnim.update(timeLapse);
        this.titleAnim.update(timeLapse);
        this.elapsedTime += timeLapse;
        // fadeAlpha climbs 1 per second of step, so going from 0 to 0.7 takes about 41 frames
        // before it clamps; -1 is left untouched.
        if (this.fadeAlpha < 0.7f && this.fadeAlpha != -1.0f) {
            this.fadeAlpha += timeLapse;
            if (this.fadeAlpha > 0.7f) {
                this.fadeAlpha = 0.7f;
            }
        }
        startButton.update(timeLapse);
        // First run jumps the clock to 2.0 s. The intro ends at 3.75 s, about 103 steps later, and
        // then opens the mode panel. Rewinding to 2.3 keeps elapsedTime past the 2.2 s transition
        // threshold but short of the 2.6 s full-menu threshold in present.
        if (Config.firstRun && MainMenuScreen.introPhase == 0) {
            GameResources.cardFrames.frameIndex = 7;
            this.elapsedTime = 2.0f;
            MainMenuScreen.introPhase = 1;
        }
        else if (Config.firstRun && MainMenuScreen.introPhase > 0) {
            introAnim.update(timeLapse);
            if (this.elapsedTime > 3.75f) {
                introAnim.finish();
                GameResources.playSound(GameResources.breakSound);
                Config.firstRun = false;
                this.panelOpen = 1;
                this.elapsedTime = 2.3f;
            }
        }
        // On first run the block above has already moved introPhase to 1, so the marbles sound
        // plays only on the normal intro, once, at 0.55 s.
        if (MainMenuScreen.introPhase == 0 && this.elapsedTime > 0.55f && this.stage == 0) {
            GameResources.playSoundVolume(GameResources.marblesSound, 1.5f);
            MainMenuScreen.introPhase = 1;
        }
        // The catapult is set up once, when the menu becomes ready. initialized 1 is the guard.
        if (GameResources.cardFrames.frameIndex == 7 && this.catapult.initialized == 0) {
            final Vector2 anchor = this.origin.set(156.0f, 122.0f);
            if (this.catapult.initialized != 1) {
                this.catapult.position.set(anchor.x, anchor.y);
                this.catapult.velocity.set(0.0f, 235.0f);
                this.catapult.width = 108.0f;
                this.catapult.height = 102.0f;
                this.catapult.maxWidth = 108.0f;
                this.catapult.minWidth = 18.0f;
                this.catapult.minHeight = 17.0f;
                this.catapult.initialized = 1;
            }
        }
        else if (this.introState == 1 && this.transitionAnim.running == 0 && this.gameStarted == 0) {
            this.gameStarted = 1;
            GameResources.playSoundVolume(GameResources.stoneSound, 0.3f);
            this.fadeAlpha = 0.0f;
            this.catapult.velocity.set(0.0f, 250.0f);
        }
        // The catapult grows at velocity.y per second and shrinks at half that. Height keeps the 17:18
        // ratio of minHeight to minWidth. At 250 it gains 4.25 per frame, so 18 to 108 takes about
        // 21 frames up and 42 frames down.
        if (!Config.firstRun && this.catapult.initialized != 0) {
            // pulse the catapult between its minimum and maximum size
            if (this.catapult.width >= this.catapult.maxWidth) {
                this.catapult.shrinking = 1;
            }
            else if (this.catapult.width <= this.catapult.minWidth) {
                this.catapult.shrinking = 0;
                this.catapult.width = this.catapult.minWidth;
                this.catapult.height = this.catapult.minWidth;
            }
            if (this.catapult.shrinking == 0) {
                this.catapult.width += this.catapult.velocity.y * timeLapse;
                this.catapult.height = this.catapult.minHeight / this.catapult.minWidth * this.catapult.width;
            }
            else {
                this.catapult.width -= this.catapult.velocity.y * timeLapse * 0.5f;
                this.catapult.height = this.catapult.minHeight / this.catapult.minWidth * this.catapult.width;
            }
            this.catapult.time += timeLapse;
        }
        // The marble moves by its velocity each step. At either wall it is pinned to x 10 or 310
        // and sent back at 60 per second. Its bounds' lower-left corner trails the position by 10
        // and 7.5.
        this.marble.position.add(this.marble.velocity.x * timeLapse, this.marble.velocity.y * timeLapse);
        this.marble.bounds.lowerLeft.set(this.marble.position).sub(10.0f, 7.5f);
        if (this.marble.position.x < 10.0f) {
            this.marble.position.x = 10.0f;
            this.marble.velocity.x = 60.0f;
        }
        if (this.marble.position.x > 310.0f) {
            this.marble.position.x = 310.0f;
            this.marble.velocity.x = -60.0f;
        }
        this.marble.stateTime = timeLapse + this.marble.stateTime;
        this.touches = this.game.getInput().getTouchEvents();
        this.game.getInput().getKeyEvents();
        this.touchCount = this.touches.size();
        for (this.touchIndex = 0; this.touchIndex < this.touchCount; ++this.touchIndex) {
            this.touch = this.touches.get(this.touchIndex);
            // Only events of type 1 are handled; any other type passes through this iteration
            // without effect.
            if (this.touch.type == 1) {
                this.touchPoint.set(this.touch.x, this.touch.y);
                this.camera.touchToWorld(this.touchPoint);
                // The panel takes priority over every other target. A tap outside its five buttons
                // returns from update and drops any later events this frame. With hints on, only
                // levels reacts, and the other four fall through to the final return.
                if (this.panelOpen == 1 && this.stage == 0 && this.introState == 1 && this.transitionAnim.running == 0) {
                    if (!OverlapTester.pointInRectangle(this.timeChallengeRect, this.touchPoint) && !OverlapTester.pointInRectangle(this.onlineRect, this.touchPoint) && !OverlapTester.pointInRectangle(this.levelsRect, this.touchPoint) && !OverlapTester.pointInRectangle(this.vsCpuRect, this.touchPoint) && !OverlapTester.pointInRectangle(this.randomRect, this.touchPoint)) {
                        return;
                    }
                    // bonus is cleared on every panel tap and set to 1 only by timeChallengeRect.
                    Config.bonus = 0;
                    // Levels skips the spin and opens MarbleGameScreen directly, with phase 0.
                    if (OverlapTester.pointInRectangle(this.levelsRect, this.touchPoint)) {
                        GameResources.playSound(GameResources.pretapSound);
                        Config.phase = 0;
                        this.game.setScreen(new MarbleGameScreen(this.game));
                        return;
                    }
                    else if (OverlapTester.pointInRectangle(this.vsCpuRect, this.touchPoint) && !Config.hintsEnabled) {
                        Config.phase = 1;
                        Config.hintsEnabled = false;
                        MarbleGameScreen.selectedLevel = 2;
                        Config.phase = 1;
                    }
                    else if (OverlapTester.pointInRectangle(this.randomRect, this.touchPoint) && !Config.hintsEnabled) {
                        MarbleGameScreen.selectedLevel = 2;
                        Config.hintsEnabled = false;
                        Config.phase = 2;
                    }
                    else if (OverlapTester.pointInRectangle(this.timeChallengeRect, this.touchPoint) && !Config.hintsEnabled) {
                        MarbleGameScreen.selectedLevel = 2;
                        Config.hintsEnabled = false;
                        Config.phase = 2;
                        Config.bonus = 1;
                    }
                    else if (OverlapTester.pointInRectangle(this.onlineRect, this.touchPoint) && !Config.hintsEnabled) {
                        Config.hintsEnabled = false;
                        GameResources.playSound(GameResources.pretapSound);
                        // Online leaves for MainMenuScene at once, without the spin.
                        this.game.setScreen(new MainMenuScene(this.game, 0, 1));
                        return;
                    }
                    else {
                        return;
                    }
                    // Stage 1 is picked up by present, which plays the sound and moves on to stage
                    // 2. elapsedTime restarts here because present times the whole spin from 0.
                    this.stage = 1;
                    this.elapsedTime = 0.0f;
                    if (Config.musicEnabled && GameResources.music.isPlaying()) {
                        GameResources.music.stop();
                    }
                    break;
                }
                // In the exit dialog, dialogPlayRect starts the game in phase 1 and dialogExitRect exits.
                // Any exception while handing off falls back to finishing the activity.
                if (MainMenuScreen.menuState == 1) {
                    if (!OverlapTester.pointInRectangle(this.dialogPlayRect, this.touchPoint) && !OverlapTester.pointInRectangle(this.dialogExitRect, this.touchPoint)) {
                        return;
                    }
                    // Play also closes the dialog and starts the spin the same way a panel choice
                    // does, with selectedLevel 2, but it plays no tap sound.
                    if (OverlapTester.pointInRectangle(this.dialogPlayRect, this.touchPoint)) {
                        MainMenuScreen.menuState = 0;
                        Config.hintsEnabled = false;
                        MarbleGameScreen.selectedLevel = 2;
                        Config.phase = 1;
                        this.stage = 1;
                        this.elapsedTime = 0.0f;
                        if (Config.musicEnabled && GameResources.music.isPlaying()) {
                            GameResources.music.stop();
                        }
                    }
                    else {
                        if (!OverlapTester.pointInRectangle(this.dialogExitRect, this.touchPoint)) {
                            return;
                        }
                        // Exit calls Config.addEnergy with 0 before leaving. If adManager is
                        // ready, status 7 is set instead of finishing the activity directly.
                        Config.addEnergy(GameResources.gameContext.getFileIO(), 0);
                        if (Config.musicEnabled && GameResources.music.isPlaying()) {
                            GameResources.music.stop();
                        }
                        try {
                            if (MainActivity.adManager.ready) {
                                MainActivity.adManager.setStatus(7);
                            }
                            else {
                                GameResources.gameContext.finish();
                            }
                        }
                        catch (Exception e) {
                            GameResources.gameContext.finish();
                        }
                    }
                    break;
                }
                // startRect spans y 240 to 310 and optionsRect spans y 198 to 268. In the overlap,
                // start is checked first and wins. Both wait until the transition has finished.
                if (OverlapTester.pointInRectangle(this.startRect, this.touchPoint) && this.stage == 0 && this.introState == 1 && this.transitionAnim.running == 0) {
                    GameResources.playSound(GameResources.pretapSound);
                    this.panelOpen = 1;
                    this.overlayAnim.start(0.7f, 0);
                    // Both launches start at the centres where present draws topCard and
                    // bannerButton for the open panel.
                    this.panelAnim.launch(this.origin.set(160.0f, 240.0f), 1200.0f, 220.0f, 200.0f);
                    this.titleAnim.launch(this.origin.set(160.0f, 98.0f), 1200.0f, 220.0f, 60.0f);
                    break;
                }
                if (OverlapTester.pointInRectangle(this.optionsRect, this.touchPoint) && this.stage == 0 && this.introState == 1 && this.transitionAnim.running == 0) {
                    GameResources.playSound(GameResources.pretapSound);
                    this.game.setScreen(new OptionsScene(this.game));
                    break;
                }
                // The top-right corner, x above 200 and y above 396, matches the rating badge
                // drawn in present. It only reacts for levels 3 to 21.
                if (!(this.touchPoint.x > 200.0f && this.touchPoint.y > 396.0f && this.stage == 0)) {
                    continue;
                }
                if (Config.level >= 3 && Config.level <= 21) {
                    FacebookHelper.rate();
                }
                break;
            }
        }
    }
    
    /**
     * Draws the frame and, during the spin, also advances it. Stage 0 draws the intro or menu, the
     * effects and the overlays in several batches. Stages 1 to 3 draw the rotating panels, update
     * spinAngle, spinSpeed and camera.zoom from deltaTime, and replace the screen at 2.98 s.
     * Camera changes made here show on the next call, because setViewportAndMatrices runs at the
     * start.
     */
    @Override
    public final void present(final float deltaTime) {
        try {
            this.gl = this.glGraphics.getGL();
            this.gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
            this.gl.glEnable(GL11.GL_TEXTURE_2D);
            this.camera.setViewportAndMatrices();
            this.gl.glEnable(GL11.GL_BLEND);
            this.gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            this.spriteBatch.beginBatch(GameResources.stapuSheet);
            // The full background appears once the menu is ready and 2.6 s have passed, or in any
            // spin stage. Stage 2 draws the panel contents rotated by -spinAngle, which stays 0
            // there. Stage 3 adds a 2000-unit buttonRoundOne turning the other way, and while
            // zooming a single 2300-unit buttonRoundOne fills the view.
            if ((GameResources.cardFrames.frameIndex == 7 && this.elapsedTime >= 2.6f) || this.stage > 0) {
                if (this.stage == 0) {
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 320.0f, 480.0f, GameResources.centerPanel);
                }
                else if (this.zooming == 0) {
                    if (this.stage == 3) {
                        this.spriteBatch.drawSprite(160.0f, 240.0f, 2000.0f, 2000.0f, this.spinAngle, GameResources.buttonRoundOne);
                    }
                    if (this.stage == 2) {
                        this.spriteBatch.drawSprite(162.0f, 240.0f, 436.0f, 600.0f, -this.spinAngle, GameResources.leftPanelLarge);
                    }
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 320.0f, 480.0f, -this.spinAngle, GameResources.centerPanel);
                    if (this.stage == 2) {
                        this.spriteBatch.drawSprite(160.0f, 240.0f, 220.0f, 200.0f, -this.spinAngle, GameResources.topCard);
                        this.spriteBatch.drawSprite(160.0f, 98.0f, 220.0f, 60.0f, -this.spinAngle, GameResources.bannerButton);
                    }
                }
                else {
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 2300.0f, 2300.0f, GameResources.buttonRoundOne);
                }
            }
            else {
                // Before that point the side panel shows, with the center panel drawn over it only
                // while the ready transition runs or once fadeIn has reached 1.
                this.spriteBatch.drawSprite(160.0f, 240.0f, 320.0f, 480.0f, GameResources.sidePanel);
                if ((GameResources.cardFrames.frameIndex == 7 && this.transitionAnim.running != 0) || this.fadeIn == 1.0f) {
                    this.fadeIn += 0.012f;
                    if (this.fadeIn > 1.0f) {
                        this.fadeIn = 1.0f;
                    }
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 320.0f, 480.0f, GameResources.centerPanel, this.fadeIn);
                }
            }
            if (this.coinBurst.state != 0) {
                this.spriteBatch.drawSprite(this.coinBurst.position.x, this.coinBurst.position.y, this.coinBurst.width, this.coinBurst.height, GameResources.buttonRoundOne);
            }
            // An emitter with no particles draws one centerMarble at its position. Otherwise each
            // particle gets a random 4 to 12 size and one of three textures, with the same 40, 42
            // and 18 percent split as the coin bursts.
            if (this.leftGlow.state != 0) {
                if (this.leftGlow.count == 0) {
                    this.spriteBatch.drawSprite(this.leftGlow.position.x, this.leftGlow.position.y, this.leftGlow.width, this.leftGlow.height, GameResources.centerMarble);
                }
                else {
                    for (int i = 0; i < this.leftGlow.count; ++i) {
                        if (this.random.nextFloat() > 0.6f) {
                            this.spriteBatch.drawSprite(this.leftGlow.particles[i].x, this.leftGlow.particles[i].y, this.random.nextFloat() * 8.0f + 4.0f, this.random.nextFloat() * 8.0f + 4.0f, GameResources.buttonRoundOne);
                        }
                        else if (this.random.nextFloat() > 0.3f) {
                            this.spriteBatch.drawSprite(this.leftGlow.particles[i].x, this.leftGlow.particles[i].y, this.random.nextFloat() * 8.0f + 4.0f, this.random.nextFloat() * 8.0f + 4.0f, GameResources.buttonRoundTwo);
                        }
                        else {
                            this.spriteBatch.drawSprite(this.leftGlow.particles[i].x, this.leftGlow.particles[i].y, this.random.nextFloat() * 8.0f + 4.0f, this.random.nextFloat() * 8.0f + 4.0f, GameResources.buttonRoundThree);
                        }
                    }
                }
            }
            if (this.rightGlow.state != 0) {
                if (this.rightGlow.count == 0) {
                    this.spriteBatch.drawSprite(this.rightGlow.position.x, this.rightGlow.position.y, this.rightGlow.width, this.rightGlow.height, GameResources.centerMarble);
                }
                else {
                    for (int j = 0; j < this.rightGlow.count; ++j) {
                        if (this.random.nextFloat() > 0.6f) {
                            this.spriteBatch.drawSprite(this.rightGlow.particles[j].x, this.rightGlow.particles[j].y, this.random.nextFloat() * 8.0f + 4.0f, this.random.nextFloat() * 8.0f + 4.0f, GameResources.buttonRoundOne);
                        }
                        else if (this.random.nextFloat() > 0.3f) {
                            this.spriteBatch.drawSprite(this.rightGlow.particles[j].x, this.rightGlow.particles[j].y, this.random.nextFloat() * 8.0f + 4.0f, this.random.nextFloat() * 8.0f + 4.0f, GameResources.buttonRoundTwo);
                        }
                        else {
                            this.spriteBatch.drawSprite(this.rightGlow.particles[j].x, this.rightGlow.particles[j].y, this.random.nextFloat() * 8.0f + 4.0f, this.random.nextFloat() * 8.0f + 4.0f, GameResources.buttonRoundThree);
                        }
                    }
                }
            }
            // Stage 1 lasts one frame: the tap sound plays and the first spin phase is set, with
            // spinSpeed starting at 3 and falling by 6 per second.
            if (this.stage > 0) {
                if (this.stage == 1) {
                    GameResources.playSound(GameResources.thakSound);
                    this.stage = 2;
                    this.spinAngle = 0.0f;
                    this.spinSpeed = 3.0f;
                    this.spinAccel = -6.0f;
                    this.zooming = 0;
                }
                this.spriteBatch.drawSprite(326.0f, 490.0f, 1.0f, 1.0f, GameResources.nextButton);
                this.spriteBatch.endBatch();
                // spinAngle grows by 72 per second only in stage 3. Because the zoom step comes
                // after endBatch, it shows on the next frame.
                if (this.stage == 3) {
                    this.spinAngle += 72.0f * deltaTime;
                }
                // With deltaTime close to update's 0.017 step, stage 2 zooms at 3 minus 6t: zoom
                // peaks about 0.75 higher at 0.5 s and is back near its start at 1.0 s, when stage
                // 3 begins. While zooming is 1, spinSpeed is reset to 100 every frame, so
                // spinAccel no longer has any effect.
                this.spinSpeed += this.spinAccel * deltaTime;
                if (this.zooming == 0) {
                    this.camera.zoom += this.spinSpeed * deltaTime;
                }
                else {
                    this.spinSpeed = 100.0f;
                    this.camera.zoom -= this.spinSpeed * deltaTime;
                    if (this.camera.zoom < 0.2f) {
                        this.camera.zoom = 0.2f;
                    }
                }
                // Between 2.54 s and 2.98 s the camera reverses at a fixed 100 per second and is
                // floored at 0.2. At 2.98 s the screen is replaced. MarbleGameScreen.selectedLevel 1
                // selects the first constructor argument 1, and any other value selects 0.
                if (this.elapsedTime > 2.54f && this.elapsedTime < 2.98f) {
                    this.zooming = 1;
                }
                if (this.elapsedTime >= 2.98f) {
                    if (MarbleGameScreen.selectedLevel != 1) {
                        this.game.setScreen(new GameScreen(this.game, 0, 1));
                    }
                    else {
                        this.game.setScreen(new GameScreen(this.game, 1, 1));
                    }
                }
                else if (this.elapsedTime > 1.0f && this.stage == 2) {
                    this.stage = 3;
                    this.spinAngle = 90.0f;
                    this.spinSpeed = 3.0f;
                    this.spinAccel = 12.0f;
                }
            }
            else {
                // For the first 0.4 s, stage 0 draws nothing but the background and the effects.
                if (this.elapsedTime > 0.4f) {
                    // The rating badge appears for levels 3 to 21, and its smallBanner label only
                    // on multiples of 3: levels 3, 6, 9, 12, 15, 18 and 21.
                    if (GameResources.cardFrames.frameIndex == 7 && this.elapsedTime >= 2.6f) {
                        this.spriteBatch.drawSprite(326.0f, 490.0f, 2.0f, 2.0f, GameResources.nextButton);
                        if (Config.level >= 3 && Config.level <= 21) {
                            this.spriteBatch.drawSprite(296.0f, 454.0f, 36.0f, 34.0f, GameResources.colorButtons[0]);
                            if (Config.level % 3 == 0 || Config.level == 3) {
                                this.spriteBatch.drawSprite(242.0f, 418.0f, 86.0f, 46.0f, GameResources.smallBanner);
                            }
                        }
                    }
                    // The catapult is hidden while the panel or the exit dialog is open. Its
                    // nextButton copy is offset right and down by twice the growth over 18: at
                    // width 63 that is 90, and at the full 108 it is 180.
                    if (GameResources.cardFrames.frameIndex == 7 && this.panelOpen != 1 && MainMenuScreen.menuState != 1) {
                        this.spriteBatch.drawSprite(this.catapult.position.x + (this.catapult.width - 18.0f) * 2.0f, this.catapult.position.y - (this.catapult.width - 18.0f) * 2.0f, this.catapult.width, this.catapult.height, GameResources.nextButton);
                        this.spriteBatch.drawSprite(this.catapult.position.x, this.catapult.position.y, this.catapult.width, this.catapult.height, GameResources.centerMarble);
                    }
                    // The banner plays cardFrames at marble time minus 0.4 and shows only in the
                    // first 2.0 s. After a skipped intro both clocks start at 10, so it never
                    // shows.
                    if (!Config.firstRun) {
                        this.bannerImage = GameResources.cardFrames.frame(this.marble.stateTime - 0.4f, 1);
                        if (GameResources.cardFrames.frameIndex <= 7 && this.elapsedTime < 2.0f) {
                            this.spriteBatch.drawSprite(160.0f, 108.0f, 300.0f, 212.0f, this.bannerImage);
                        }
                    }
                }
                this.spriteBatch.endBatch();
                // Config.energy -1 hides the bar. Each extra digit moves the text start 6 to the
                // left, half of one 12-wide glyph: 58 for up to two digits, 52 for three, 46 for
                // four and 40 for five or more.
                if (Config.energy != -1) {
                    this.spriteBatch.beginBatch(GameResources.stapuSheet);
                    this.spriteBatch.drawSprite(160.0f, 10.0f, 320.0f, 20.0f, GameResources.progressBar);
                    this.spriteBatch.endBatch();
                    this.spriteBatch.beginBatch(GameResources.itemsSheet);
                    if (Config.energy < 100) {
                        GameResources.scoreDigitsA.drawText(this.spriteBatch, "You got " + Config.energy + " Kanche", 58.0f, 10.0f, 12.0f, 12.0f);
                    }
                    else if (Config.energy < 1000) {
                        GameResources.scoreDigitsA.drawText(this.spriteBatch, "You got " + Config.energy + " Kanche", 52.0f, 10.0f, 12.0f, 12.0f);
                    }
                    else if (Config.energy < 10000) {
                        GameResources.scoreDigitsA.drawText(this.spriteBatch, "You got " + Config.energy + " Kanche", 46.0f, 10.0f, 12.0f, 12.0f);
                    }
                    else {
                        GameResources.scoreDigitsA.drawText(this.spriteBatch, "You got " + Config.energy + " Kanche", 40.0f, 10.0f, 12.0f, 12.0f);
                    }
                    this.spriteBatch.endBatch();
                }
                // The open panel reuses the sprites and positions that stage 2 draws rotated. With
                // hints on, startButton's moving box is drawn as the back button.
                if (this.panelOpen == 1) {
                    this.spriteBatch.beginBatch(GameResources.stapuSheet);
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 220.0f, 200.0f, GameResources.topCard);
                    this.spriteBatch.drawSprite(160.0f, 98.0f, 220.0f, 60.0f, GameResources.bannerButton);
                    if (Config.hintsEnabled) {
                        this.spriteBatch.drawSprite(this.startButton.position.x, this.startButton.position.y, this.startButton.width, this.startButton.height, GameResources.backButton);
                    }
                    this.spriteBatch.endBatch();
                }
                if (GameResources.cardFrames.frameIndex == 7 && this.sparkleEffect.state != 0) {
                    this.spriteBatch.beginBatch(GameResources.itemsSheet);
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 9.0f, 13.0f, GameResources.dotMarker);
                    this.spriteBatch.endBatch();
                    this.spriteBatch.beginBatch(GameResources.stapuSheet);
                    this.spriteBatch.drawSprite(this.sparkleEffect.position.x, this.sparkleEffect.position.y, this.sparkleEffect.width, this.sparkleEffect.height, GameResources.buttonRoundOne);
                    this.spriteBatch.endBatch();
                }
                // Both transition sprites, a full-screen dotMarker and a large buttonRoundThree
                // turning with transitionTime, use 1 minus fadeIn as alpha, so they vanish once
                // the center panel has fully faded in.
                if (GameResources.cardFrames.frameIndex == 7 && this.transitionAnim.running != 0) {
                    this.spriteBatch.beginBatch(GameResources.itemsSheet);
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 326.0f, 490.0f, GameResources.dotMarker, 1.0f - this.fadeIn);
                    this.spriteBatch.endBatch();
                    this.spriteBatch.beginBatch(GameResources.stapuSheet);
                    this.spriteBatch.drawSprite(160.0f, 500.0f, 2000.0f, 2000.0f, -100.0f * this.transitionTime, GameResources.buttonRoundThree, 1.0f - this.fadeIn);
                    this.spriteBatch.endBatch();
                }
                if (this.overlayAnim.running != 0) {
                    this.spriteBatch.beginBatch(GameResources.itemsSheet);
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 326.0f, 490.0f, GameResources.dotMarker, this.overlayAnim.progress);
                    this.spriteBatch.endBatch();
                }
                // The exit dialog dims the screen at 0.7 alpha with a dotMarker larger than the
                // view (360 x 540) and draws menuItemOne over it.
                if (MainMenuScreen.menuState == 1) {
                    this.spriteBatch.beginBatch(GameResources.itemsSheet);
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 360.0f, 540.0f, GameResources.dotMarker, 0.7f);
                    this.spriteBatch.drawSprite(160.0f, 240.0f, 227.0f, 200.0f, GameResources.menuItemOne);
                    this.spriteBatch.endBatch();
                }
                // The hint overlay uses the rising fadeAlpha while the panel is closed, and a
                // fixed 0.7 alpha, moved up to y 294, once the panel is open.
                if (Config.hintsEnabled && this.fadeAlpha != -1.0f && this.stage == 0) {
                    this.spriteBatch.beginBatch(GameResources.itemsSheet);
                    if (this.panelOpen == 0) {
                        this.spriteBatch.drawSprite(130.0f, 230.0f, 520.0f, 800.0f, GameResources.centerBanner, this.fadeAlpha);
                        this.spriteBatch.endBatch();
                    }
                    else {
                        this.spriteBatch.drawSprite(160.0f, 294.0f, 520.0f, 800.0f, GameResources.centerBanner, 0.7f);
                        this.spriteBatch.endBatch();
                    }
                }
                // Blending is turned off again only on the stage 0 path; the spin stages leave it
                // enabled.
                this.gl.glDisable(GL11.GL_BLEND);
            }
        }
        catch (Exception e) {}
    }
}
