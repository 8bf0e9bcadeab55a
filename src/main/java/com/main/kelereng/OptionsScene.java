/*
 * Runs a settings screen in a 320 by 480 world. A row of four 40 by 40 icons near the bottom
 * switches sound effects and music, opens an info screen or resets progress. Four 140 by 26
 * entries handle Facebook login, sharing, a leaderboard and invites. update acts only on the first
 * tap that hits a control each frame and then returns. present draws the icons from
 * Config.effectsEnabled and Config.musicEnabled and the entries from MainActivity.loggedIn.
 * pendingLogin joins the two: a login started in update is finished in present, which opens
 * LeaderboardScreen in mode 1 once loggedIn turns nonzero.
 */
package com.main.kelereng;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.Game;
import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.graphics.Viewport;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

public final class OptionsScene
  extends GLScreen
{
  private TouchEvent touchEvent;
  private Rectangle musicToggle;
  private Vector2 touchPoint;
  private SpriteBatch spriteBatch;
  private Rectangle sfxToggle;
  private List<TouchEvent> touchEvents;
  private Rectangle infoButton;
  private Viewport camera;
  private Rectangle shareButton;
  private GL11 gl;
  private FadeTween fadeIn;
  private Rectangle loginButton;
  private int index;
  private Rectangle resetButton;
  private Rectangle inviteButton;
  private int count;
  private Rectangle leaderboardButton;
  /**
   * Set to 1 when a login starts from this screen, and cleared by present when it opens the
   * leaderboard.
   */
  private int pendingLogin;
  
  public OptionsScene(Game game)
  {
    super(game);
    
    this.camera = new Viewport(super.glGraphics, 320.0F, 480.0F);
    this.touchPoint = new Vector2();
    this.spriteBatch = new SpriteBatch(super.glGraphics, 2000);
    // Each rectangle is given by its lower-left corner, width and height. sfxToggle covers x 50 to
    // 90 and y 20 to 60, around the icon drawn centred at (70, 46), and each following rectangle
    // sits 60 units to the right.
    this.sfxToggle = new Rectangle(50.0F, 20.0F, 40.0F, 40.0F);
    this.musicToggle = new Rectangle(110.0F, 20.0F, 40.0F, 40.0F);
    this.infoButton = new Rectangle(170.0F, 20.0F, 40.0F, 40.0F);
    this.resetButton = new Rectangle(230.0F, 20.0F, 40.0F, 40.0F);
    this.fadeIn = new FadeTween(2.0F, 0.0F);
    this.fadeIn.start(0.7F, 0);
    // The entry rectangles match the 140 by 26 sprites in present. For example, loginButton spans
    // x 90 to 230 and y 342 to 368 around the entry drawn at (160, 356).
    this.loginButton = new Rectangle(90.0F, 342.0F, 140.0F, 26.0F);
    this.shareButton = new Rectangle(165.0F, 246.0F, 140.0F, 26.0F);
    this.leaderboardButton = new Rectangle(20.0F, 206.0F, 140.0F, 26.0F);
    this.inviteButton = new Rectangle(165.0F, 166.0F, 140.0F, 26.0F);
    
    this.pendingLogin = 0;
  }
  
  @Override
  public final void pause() {}
  
  @Override
  public final void update(float dt)
  {
    // fadeIn advances a fixed 0.017 per call and ignores dt, so its length on screen depends
    // on the frame rate.
    this.fadeIn.update(0.017F);
    this.touchEvents = game.getInput().getTouchEvents();
    game.getInput().getKeyEvents();
    this.count = this.touchEvents.size();
    for (this.index = 0; this.index < this.count; this.index += 1)
    {
      this.touchEvent = this.touchEvents.get(this.index);
      if (this.touchEvent.type == 1)
      {
        // The touch is converted in place to world units before any rectangle test.
        this.touchPoint.set(this.touchEvent.x, this.touchEvent.y);
        this.camera.touchToWorld(this.touchPoint);
        // This flips Config.effectsEnabled, and the icon drawn at x 70 shows that flag.
        if (OverlapTester.pointInRectangle(this.sfxToggle, this.touchPoint))
        {
          GameResources.playSound(GameResources.pretapSound);
          if (Config.effectsEnabled)
          {
            Config.effectsEnabled = false;
            return;
          }
          Config.effectsEnabled = true;
          
          return;
        }
        // This flips Config.musicEnabled and pauses or resumes GameResources.music to match. The
        // icon at x 130 shows the flag.
        if (OverlapTester.pointInRectangle(this.musicToggle, this.touchPoint))
        {
          GameResources.playSound(GameResources.pretapSound);
          if (Config.musicEnabled)
          {
            Config.musicEnabled = false;
            GameResources.music.pause();
          }
          else
          {
            Config.musicEnabled = true;
            GameResources.music.play();
          }
          return;
        }
        else
        {
          // Reset clears Config state, tries and bonus, then starts GameScreen with arguments 1 and 0.
          if (OverlapTester.pointInRectangle(this.resetButton, this.touchPoint))
          {
            GameResources.playSound(GameResources.pretapSound);
            Config.resetPhase();
            Config.tries = 0;
            Config.bonus = 0;
            // Music is stopped only when it is enabled and playing, so a track that is disabled
            // and paused is left alone.
            if ((Config.musicEnabled) && (GameResources.music.isPlaying())) {
              GameResources.music.stop();
            }
            game.setScreen(new GameScreen(game, 1, 0));
            return;
          }
          // Info and share work whether or not the player is logged in.
          if (OverlapTester.pointInRectangle(this.infoButton, this.touchPoint))
          {
            GameResources.playSound(GameResources.pretapSound);
            game.setScreen(new InfoScreen(game));
            return;
          }
          if (OverlapTester.pointInRectangle(this.shareButton, this.touchPoint))
          {
            GameResources.playSound(GameResources.pretapSound);
            FacebookHelper.share();
            return;
          }
          else if (OverlapTester.pointInRectangle(this.loginButton, this.touchPoint))
          {
            GameResources.playSound(GameResources.pretapSound);
            try
            {
              // loggedIn 0 starts a login, and any other value logs out. An exception from either
              // call is dropped, and the tap has no further effect.
              if (MainActivity.loggedIn == 0)
              {
                // the leaderboard opens once the login has gone through
                this.pendingLogin = 1;
                FacebookHelper.login();
                return;
              }
              FacebookHelper.logout();
              return;
            }
            catch (Exception e)
            {
              return;
            }
          }
          else if (OverlapTester.pointInRectangle(this.leaderboardButton, this.touchPoint))
          {
            GameResources.playSound(GameResources.pretapSound);
            // The leaderboard and invite entries need a login. Without one, a toast is shown and
            // nothing else happens.
            if (MainActivity.loggedIn == 0)
            {
              FacebookHelper.showToast("Please log in to Facebook first");
              return;
            }
            try
            {
              // launchMode is set on the class and also passed to the constructor. If building the
              // screen throws, this screen stays in place.
              LeaderboardScreen.launchMode = 0;
              
              game.setScreen(new LeaderboardScreen(game, 0));
              return;
            }
            catch (Exception e)
            {
              return;
            }
          }
          else if (OverlapTester.pointInRectangle(this.inviteButton, this.touchPoint))
          {
            GameResources.playSound(GameResources.pretapSound);
            if (MainActivity.loggedIn == 0)
            {
              FacebookHelper.showToast("Please log in to Facebook first");
              return;
            }
            try
            {
              // The invite runnable is posted to the Android UI thread through glGame.
              glGame.runOnUiThread(FacebookHelper.inviteRunnable);
              return;
            }
            catch (Exception e)
            {
              return;
            }
          }
        }
      }
    }
  }
  
  @Override
  public final void back()
  {
    // Back opens MainMenuScreen with arguments 0 and 0 and leaves every setting as it is.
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
      
      this.spriteBatch.beginBatch(GameResources.stapuSheet);
      this.spriteBatch.drawSprite(160.0F, 240.0F, 320.0F, 480.0F, GameResources.sidePanel);
      
      this.spriteBatch.endBatch();
      this.spriteBatch.beginBatch(GameResources.itemsSheet);
      // Each toggle draws slotOne when its flag is on and slotTwo when it is off, with a 26 by 24
      // glyph on top. The info and reset icons always use slotOne.
      if (Config.effectsEnabled) {
        this.spriteBatch.drawSprite(70.0F, 46.0F, 40.0F, 40.0F, GameResources.slotOne);
      } else {
        this.spriteBatch.drawSprite(70.0F, 46.0F, 40.0F, 40.0F, GameResources.slotTwo);
      }
      this.spriteBatch.drawSprite(70.0F, 46.0F, 26.0F, 24.0F, GameResources.hintIcon);
      if (Config.musicEnabled) {
        this.spriteBatch.drawSprite(130.0F, 46.0F, 40.0F, 40.0F, GameResources.slotOne);
      } else {
        this.spriteBatch.drawSprite(130.0F, 46.0F, 40.0F, 40.0F, GameResources.slotTwo);
      }
      this.spriteBatch.drawSprite(130.0F, 46.0F, 26.0F, 24.0F, GameResources.tabIcon);
      
      this.spriteBatch.drawSprite(190.0F, 46.0F, 40.0F, 40.0F, GameResources.slotOne);
      this.spriteBatch.drawSprite(190.0F, 46.0F, 26.0F, 24.0F, GameResources.rightCircle);
      
      this.spriteBatch.drawSprite(250.0F, 46.0F, 40.0F, 40.0F, GameResources.slotOne);
      this.spriteBatch.drawSprite(250.0F, 46.0F, 26.0F, 24.0F, GameResources.leftCircle);
      // The top entry shows menuItemOne when logged out and menuItemTwo when logged in. The other
      // three entries are the same in both cases.
      if (MainActivity.loggedIn == 0)
      {
        this.spriteBatch.drawSprite(160.0F, 356.0F, 140.0F, 26.0F, GameResources.menuItemOne);
        this.spriteBatch.drawSprite(235.0F, 260.0F, 140.0F, 26.0F, GameResources.menuItemFive);
        this.spriteBatch.drawSprite(90.0F, 220.0F, 140.0F, 26.0F, GameResources.menuItemThree);
        this.spriteBatch.drawSprite(235.0F, 180.0F, 140.0F, 26.0F, GameResources.menuItemFour);
      }
      else
      {
        // A pending login is completed here. On the first frame drawn with loggedIn nonzero,
        // pendingLogin is cleared, launchMode is set to 1 and LeaderboardScreen is opened, and the
        // rest of this frame is not drawn.
        if (this.pendingLogin == 1)
        {
          this.pendingLogin = 0;
          LeaderboardScreen.launchMode = 1;
          game.setScreen(new LeaderboardScreen(game, 1));
          return;
        }
        this.spriteBatch.drawSprite(160.0F, 356.0F, 140.0F, 26.0F, GameResources.menuItemTwo);
        this.spriteBatch.drawSprite(235.0F, 260.0F, 140.0F, 26.0F, GameResources.menuItemFive);
        this.spriteBatch.drawSprite(90.0F, 220.0F, 140.0F, 26.0F, GameResources.menuItemThree);
        this.spriteBatch.drawSprite(235.0F, 180.0F, 140.0F, 26.0F, GameResources.menuItemFour);
      }
      int attempts = Config.attempts;
      this.spriteBatch.endBatch();
      // While fadeIn runs, a full-screen overlay is drawn over the options with its progress
      // as alpha.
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
