package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;
import com.game.engine.framework.math.Vector2;

public final class SimpleShot extends DynamicGameObject
{

  int state;
  /**
   * The amount of time during which the bullet has been flying.
   */
  private float elapsed;

  public float width;
  public float height;
  private float limit;

  public SimpleShot( float x, float y )
  {
    super(0f, 0f, 1f, 1f);
    this.width = 0.2f;
    this.height = 0.2f;
    this.state = 0;
    this.elapsed = 0f;
    this.limit = 0f;
  }

  public final void update(float delta)
  {

    if ( this.state != 0 )
    {
      // Checked before stepping and never clamped, so width can finish up to one step past
      // limit.
      if ( this.width > this.limit)
      {
        velocity.set(0f, 0f);
        this.state = 0;
      }
      // Both offsets use velocity.y because launch leaves velocity.x at 0.
      this.width += delta * velocity.y;
      this.height += delta * velocity.y;
      this.elapsed += delta;
    }
  }

  public final void launch(Vector2 origin, float speed, float limit)
  {
    // A relaunch is ignored while state is 1.
    if ( this.state != 1 )
    {
      this.position.set(origin.x, origin.y);
      velocity.set(0f, speed);
      this.width = 0.2f;
      this.height = 0.2f;
      this.limit =  limit;
      this.state = 1;
    }
  }

}
