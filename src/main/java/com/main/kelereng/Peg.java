/*
 * Game object that holds running, timing and state fields for other code to drive; none of them
 * change here.
 */
package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;

public final class Peg extends DynamicGameObject
{
  int running = 0;
  float elapsed = 0.0F;
  float duration = 0.0F;
  int state = 0;
  float lastFlip = 0.0F;

  public Peg(float x, float y)
  {
    super(0.0F, 0.0F, 1.0F, 1.0F);
  }
}
