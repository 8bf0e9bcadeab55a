package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;

public final class Peg extends DynamicGameObject
{
  int kind = 0;
  float originX = 0.0F;
  float originY = 0.0F;
  int state = 0;
  float angle = 0.0F;

  /**
   * The arguments are not passed to the superclass, which always gets 0, 0, 1, 1.
   */
  public Peg(float paramFloat1, float paramFloat2)
  {
    super(0.0F, 0.0F, 1.0F, 1.0F);
  }
}
