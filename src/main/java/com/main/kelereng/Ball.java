/*
 * Models a ball that, once launched, moves at a constant velocity until its x position crosses a
 * limit in its current direction, and then stops. The update method steps the position by velocity
 * times delta while state is nonzero. The launch, setLimits and finish methods share the state,
 * finished, direction and hitLimit flags. Once the finished flag is set, later launches are
 * refused.
 */
package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;

public final class Ball extends DynamicGameObject
{
  public float diameter;
  public float launchY;
  int state = 0;
  private float elapsed = 0.0F;

  int direction = 0;
  int hitLimit = 0;
  int finished = 0;
  private float lowerLimit;
  private float upperLimit;
  private Boolean autoReset;

  /**
   * Setting hitLimit stops position updates in update; when autoReset is true, finish also zeroes
   * the velocity, clears state and sets finished.
   */
  private void onLimitReached()
  {
    hitLimit = 1;
    if (autoReset)
      finish();
  }

  public final void finish()
  {
    Boolean.valueOf(false);
    finished = 1;
    velocity.set(0.0F, 0.0F);
    state = 0;
  }

  public final void update(float delta)
  {
    if (state != 0)
    {
      // Direction 0 is tested against lowerLimit and direction 1 against upperLimit; launch sets
      // direction 0 with velocity -5, so x falls toward lowerLimit.
      if ((position.x <= lowerLimit) && (direction == 0))
        onLimitReached();
      else if ((position.x >= upperLimit) && (direction == 1))
        onLimitReached();
      // Movement stops once a limit has been reached.
      if (hitLimit == 0)
        position.add(velocity.x * delta, velocity.y * delta);
      // Elapsed time keeps growing after a limit is hit, as long as state stays nonzero.
      elapsed = (delta + elapsed);
    }
  }

  public final void launch(float size, float y, int mode)
  {
    // A launch is ignored while the ball is already moving or after finish; nothing in this class
    // sets finished back to 0.
    if ((state != 1) && (finished != 1))
    {
      Boolean.valueOf(true);
      hitLimit = 0;
      diameter = 5.5F;
      launchY = y;
      direction = 0;
      // The start x is 8 + 5.5 / 2 = 10.75; at -5 per second it reaches the default limit of 4
      // after 6.75 / 5 = 1.35 seconds.
      position.set(8.0F + diameter / 2.0F, 4.0F);
      velocity.set(-5.0F, 0.0F);
      state = 1;
    }
  }

  public final void setLimits(float lower, float upper, Boolean resetAtLimit)
  {
    lowerLimit = lower;
    upperLimit = upper;
    autoReset = resetAtLimit;
  }

  public Ball(float x, float y)
  {
    super(0.0F, 0.0F, 1.0F, 1.0F);
    Boolean.valueOf(true);
    lowerLimit = 4.0F;
    upperLimit = 4.0F;
    autoReset = false;
  }
}
