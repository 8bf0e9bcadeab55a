/*
 * Shows a full-screen image with a pulsing logo while assets load, then fades both out and opens
 * MainMenuScreen. update watches GameResources.assetsLoaded. The first time it is set, initLayout
 * runs, the flag is cleared and phase 1 starts the fade. present draws both sprites at fadeAlpha.
 */
package com.main.kelereng;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.Game;
import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.graphics.Viewport;

public final class SplashScene
  extends GLScreen
{
  private GL11 gl;
  private float pulseScale;
  private float elapsedTime;
  private Viewport camera;
  private int pulseDirection;
  private SpriteBatch spriteBatch;
  private float fadeAlpha;
  private int phase;
  
  public SplashScene(Game game)
  {
    super(game);
    this.camera = new Viewport(super.glGraphics, 320.0F, 480.0F);
    this.spriteBatch = new SpriteBatch(super.glGraphics, 2000);
    this.pulseDirection = 1;
    this.pulseScale = 0.9F;
    this.elapsedTime = 0.0F;
    this.phase = 0;
    this.fadeAlpha = 1.0F;
  }
  
  @Override
  public final void pause() {}
  
  @Override
  public final void update(float dt)
  {
    float delta = dt;
    // Capping the step at 0.017 s slows the animation on long frames instead of letting it jump.
    if (dt > 0.017F) {
      delta = 0.017F;
    }
    this.elapsedTime += delta;
    
    // pulse the logo between 0.9 and 1.2 of its size
    this.pulseScale += delta * 0.05F * this.pulseDirection;
    if (this.pulseScale < 0.9F)
    {
      this.pulseScale = 0.9F;
      this.pulseDirection = 1;
    }
    else if (this.pulseScale > 1.2F)
    {
      this.pulseScale = 1.2F;
      this.pulseDirection = -1;
    }
    // The phase check lets initLayout run only once, and clearing assetsLoaded consumes the
    // signal.
    if ((GameResources.assetsLoaded) && (this.phase == 0))
    {
      GameResources.initLayout();
      this.phase = 1;
      GameResources.assetsLoaded = false;
    }
    // once faded out, move on to the main menu
    if (this.fadeAlpha < 0.05F)
    {
      // menuState 0 is stored before MainMenuScreen is constructed with arguments 0 and 1.
      MainMenuScreen.menuState = 0;
      game.setScreen(new MainMenuScreen(game, 0, 1));
    }
    else if (this.phase == 1)
    {
      // At 0.75 per second the alpha falls from 1 to below 0.05 in about 1.27 s, which is about 75
      // capped frames.
      this.fadeAlpha -= 0.75F * delta;
      if (this.fadeAlpha < 0.0F) {
        this.fadeAlpha = 0.0F;
      }
    }
  }
  
  @Override
  public final void back() {}
  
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
      
      this.spriteBatch.beginBatch(GameResources.itemSheet);
      this.spriteBatch.drawSprite(160.0F, 240.0F, 320.0F, 480.0F, GameResources.itemIconOne, this.fadeAlpha);
      // The logo is 140 by 75 scaled by pulseScale, for example 168 by 90 at the 1.2 peak.
      this.spriteBatch.drawSprite(160.0F, 240.0F, 140.0F * this.pulseScale, 75.0F * this.pulseScale, GameResources.itemIconTwo, this.fadeAlpha);
      
      this.spriteBatch.endBatch();
      
      this.gl.glDisable(GL11.GL_BLEND);
    }
    catch (Exception e) {}
  }
  
  @Override
  public final void dispose() {}
}
