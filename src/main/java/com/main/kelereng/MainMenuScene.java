/*
 * Runs a menu screen in a 320 by 480 world that shows either a wait panel or a set of tappable
 * entries. A tap is turned into a code in the static selection, and
 * MainActivity.instance.clickTask is then posted to the UI thread. Much of its state is static and
 * shared: menuState 1 keeps the wait panel up, mode chooses between five entries and one sign-in
 * entry, transition 1 sends the player to GameScreen, and pendingAction is consumed once. update
 * caps the frame step and enforces a half-second input delay once menuState leaves 1. present
 * draws the entries only after that delay.
 */
package com.main.kelereng;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.Game;
import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.graphics.Viewport;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

public final class MainMenuScene
  extends GLScreen
{
  private GL11 gl;
  private SpriteBatch spriteBatch;
  private int count;
  private Viewport camera;
  private Rectangle selectOpponentsButton;
  private Rectangle achievementsButton;
  private TouchEvent touchEvent;
  private Rectangle autoMatchButton;
  private Rectangle signInOutButton;
  private Rectangle invitationsButton;
  private Vector2 touchPoint;
  private List<TouchEvent> touchEvents;
  private FadeTween fadeIn;
  public static int mode;
  /**
   * Seconds counted since menuState last left 1, held at zero while it is 1.
   */
  private float timer = 0.0F;
  /**
   * 1 until the half-second delay has passed once, and 0 after that for the life of the screen.
   * present also reads it to choose the wait panel.
   */
  private int waiting = 1;
  private int pendingChecked;
  public static Boolean pendingAction;
  private static int counter;
  public static int seed;
  public static Random random = new Random();
  public static int menuState;
  public static int transition;
  private int index;
  public static int selection;
  
  /**
   * Resets the shared statics and lays out the hit rectangles in world units by lower-left corner,
   * width and height. It also posts startTask to the UI thread and calls showInviteDialog on
   * MainActivity.adManager.
   */
  public MainMenuScene(Game game, int curLevelIndex, int resume)
  {
    super(game);
    counter = 0;
    // The camera maps both drawing and touches to a 320 by 480 world, the size of the full-screen
    // panel drawn in present.
    this.camera = new Viewport(super.glGraphics, 320.0F, 480.0F);
    this.touchPoint = new Vector2();
    this.spriteBatch = new SpriteBatch(super.glGraphics, 2000);
    this.fadeIn = new FadeTween(2.0F, 0.0F);
    this.fadeIn.start(0.7F, 0);
    // A new Random is made for each screen, and seed is drawn from it in the range 0 to 99999.
    seed = (random = new Random()).nextInt(100000);
    transition = 0;
    mode = 0;
    menuState = 1;
    this.signInOutButton = new Rectangle(86.0F, 40.0F, 148.0F, 26.0F);
    this.autoMatchButton = new Rectangle(90.0F, 342.0F, 148.0F, 26.0F);
    this.selectOpponentsButton = new Rectangle(166.0F, 246.0F, 148.0F, 26.0F);
    this.achievementsButton = new Rectangle(20.0F, 206.0F, 148.0F, 26.0F);
    this.invitationsButton = new Rectangle(166.0F, 166.0F, 148.0F, 26.0F);
    GameResources.gameContext.runOnUiThread(MainActivity.instance.startTask);
    this.pendingChecked = 0;
    pendingAction = Boolean.valueOf(false);
    MainActivity.adManager.showInviteDialog();
  }
  
  @Override
  public final void pause() {}
  
  @Override
  public final void update(float dt)
  {
    float delta = dt;
    // dt is capped at 0.017 s, so a 0.05 s frame advances fadeIn and timer by only 0.017.
    if (dt > 0.017F) {
      delta = 0.017F;
    }
    this.fadeIn.update(delta);
    if (menuState == 1)
    {
      // The timer is held here so that the half-second delay counts from the moment menuState
      // leaves 1.
      this.timer = 0.0F;
    }
    else
    {
      // pendingChecked makes this block run once per screen. A pending action is consumed here: status 2
      // is set and the rest of this frame is skipped.
      if (this.pendingChecked == 0)
      {
        this.pendingChecked = 1;
        if (pendingAction.booleanValue())
        {
          MainActivity.adManager.setStatus(2);
          pendingAction = Boolean.valueOf(false);
          return;
        }
      }
      this.timer += delta;
      // touches are ignored during the first half second
      if ((this.waiting != 1) || (!(this.timer < 0.5F)))
      {
        this.waiting = 0;
        if (transition == 1)
        {
          // With transition 1, Config.phase is set to 4 before the GameScreen is constructed, and
          // touches are not read this frame.
          Config.phase = 4;
          
          game.setScreen(new GameScreen(game, 0, 1));
        }
        else
        {
          this.touchEvents = game.getInput().getTouchEvents();
          game.getInput().getKeyEvents();
          this.count = this.touchEvents.size();
          for (this.index = 0; this.index < this.count; this.index += 1)
          {
            this.touchEvent = this.touchEvents.get(this.index);
            if (this.touchEvent.type == 1)
            {
              // Touch coordinates are converted in place to world units before the rectangle
              // tests.
              this.touchPoint.set(this.touchEvent.x, this.touchEvent.y);
              this.camera.touchToWorld(this.touchPoint);
              // The outer test passes if any of the five rectangles applies. The inner chain then
              // settles overlaps in this order: select opponents, auto-match, invitations, sign in/out,
              // achievements. signInOutButton spans x 86 to 234 and y 40 to 66, around the 148x26
              // sprite centred at (160, 52).
              if ((OverlapTester.pointInRectangle(this.achievementsButton, this.touchPoint)) || (OverlapTester.pointInRectangle(this.selectOpponentsButton, this.touchPoint)) || (OverlapTester.pointInRectangle(this.autoMatchButton, this.touchPoint)) || (OverlapTester.pointInRectangle(this.invitationsButton, this.touchPoint)) || (OverlapTester.pointInRectangle(this.signInOutButton, this.touchPoint)))
                {
                // Example: a world touch at (200, 250) lies in selectOpponentsButton (x 166 to
                // 314, y 246 to 272) and gives selection 2. A touch at (100, 220) lies only in
                // achievementsButton (x 20 to 168, y 206 to 232) and gives 6.
                if (OverlapTester.pointInRectangle(this.selectOpponentsButton, this.touchPoint)) {
                  selection = 2;
                } else if (OverlapTester.pointInRectangle(this.autoMatchButton, this.touchPoint)) {
                  selection = 4;
                } else if (OverlapTester.pointInRectangle(this.invitationsButton, this.touchPoint)) {
                  selection = 3;
                } else if (OverlapTester.pointInRectangle(this.signInOutButton, this.touchPoint))
                {
                  // The sign-in/out entry gives 1 (sign out) in mode 0 and 0 (sign in) in mode 1.
                  if (mode == 0) {
                    selection = 1;
                  } else {
                    selection = 0;
                  }
                }
                else if (OverlapTester.pointInRectangle(this.achievementsButton, this.touchPoint)) {
                  selection = 6;
                }
                // In mode 1 only the sign-in entry is drawn, so only selections 0 and 1 go on to
                // clickTask.
                if ((mode == 1) && (selection > 1)) {
                  return;
                }
                
                // Returning after the post means at most one tap per frame is acted on, and later
                // events in the list are not handled.
                GameResources.gameContext.runOnUiThread(MainActivity.instance.clickTask);
                return;
              }
            }
          }
        }
      }
    }
  }
  
  @Override
  public final void back()
  {
    // Back clears transition, asks MainActivity.instance to post its stop task, and opens
    // MainMenuScreen with arguments 0 and 0.
    transition = 0;
    
    MainActivity.instance.postStopTask();
    game.setScreen(new MainMenuScreen(game, 0, 0));
  }
  
  @Override
  public final void present(float dt)
  {
    try
    {
      this.gl = glGraphics.getGL();
      
      this.gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
      this.gl.glEnable(GL11.GL_TEXTURE_2D);
      this.camera.setViewportAndMatrices();
      
      this.gl.glEnable(GL11.GL_BLEND);
      this.gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
      // The entries appear only when menuState is 0 and the input delay has passed. Otherwise,
      // including the first half second, the wait panel is shown.
      if ((menuState == 0) && (this.waiting == 0))
      {
        this.spriteBatch.beginBatch(GameResources.stapuSheet);
        this.spriteBatch.drawSprite(160.0F, 240.0F, 320.0F, 480.0F, GameResources.sidePanel);
        
        this.spriteBatch.endBatch();
        this.spriteBatch.beginBatch(GameResources.itemsSheet);
        // Mode 1 draws only the 148-wide entry at (160, 52), which signInOutButton covers. Other
        // modes draw five 140-wide entries that lie roughly over the other rectangles.
        if (mode == 1)
        {
          this.spriteBatch.drawSprite(160.0F, 52.0F, 148.0F, 26.0F, GameResources.optionOne);
        }
        else
        {
          this.spriteBatch.drawSprite(160.0F, 356.0F, 140.0F, 26.0F, GameResources.optionFour);
          this.spriteBatch.drawSprite(235.0F, 260.0F, 140.0F, 26.0F, GameResources.optionThree);
          this.spriteBatch.drawSprite(90.0F, 220.0F, 140.0F, 26.0F, GameResources.optionSix);
          this.spriteBatch.drawSprite(235.0F, 180.0F, 140.0F, 26.0F, GameResources.optionFive);
          this.spriteBatch.drawSprite(160.0F, 52.0F, 148.0F, 26.0F, GameResources.optionTwo);
        }
        this.spriteBatch.endBatch();
      }
      else
      {
        this.spriteBatch.beginBatch(GameResources.stapuSheet);
        this.spriteBatch.drawSprite(160.0F, 240.0F, 320.0F, 480.0F, GameResources.sidePanel);
        this.spriteBatch.endBatch();
        this.spriteBatch.beginBatch(GameResources.itemsSheet);
        // A 0.7-alpha dotMarker layer dims the side panel, and a bar with the wait text is drawn
        // across the middle of the screen.
        this.spriteBatch.drawSprite(160.0F, 240.0F, 320.0F, 480.0F, GameResources.dotMarker, 0.7F);
        this.spriteBatch.drawSprite(160.0F, 240.0F, 326.0F, 56.0F, GameResources.bottomBar);
        GameResources.scoreDigitsB.drawText(this.spriteBatch, "Please wait...", 108.0F, 240.0F, 8.0F, 12.0F);
        this.spriteBatch.endBatch();
      }
      // While fadeIn runs, a full-screen overlay is drawn on top with its progress as alpha.
      if (this.fadeIn.running != 0)
      {
        this.spriteBatch.beginBatch(GameResources.itemsSheet);
        this.spriteBatch.drawSprite(160.0F, 240.0F, 326.0F, 490.0F, GameResources.dotMarker, this.fadeIn.progress);
        this.spriteBatch.endBatch();
      }
      this.gl.glDisable(GL11.GL_BLEND);
    }
    catch (Exception e) {}
  }
  
  @Override
  public final void dispose() {}
}
