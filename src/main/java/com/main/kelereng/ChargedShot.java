/*
 * Animates a shot's offsets from 0.2 toward the target (220, distance) after it is launched.
 * launch places the shot at the origin, picks a velocity whose components keep the ratio of the
 * two targets, and sets state 1; a launch while state is 1 is ignored. update then advances the
 * offsets each frame until offsetX reaches 220.
 */
package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;
import com.game.engine.framework.math.Vector2;

public final class ChargedShot extends DynamicGameObject
{

  private float scale;
  private int state;
  /**
   * Total time accumulated by {@link #update(float)}.
   */
  private float elapsed;

  private float offsetX;
  private float offsetY;
  private float targetX;
  private float targetY;

  public ChargedShot(float x, float y )
  {
    super(0f, 0f, 1f, 1f);
    this.offsetX = 0.2f;
    this.offsetY = 0.2f;
    this.state = 0;
    this.elapsed = 0f;
    this.targetX = 0f;
    this.targetY = 0f;
  }

  public final void update(float delta)
  {
    this.elapsed += delta;
    if ( this.state != 0 )
    {
      // The stop check runs before the step, so state returns to 0 only on the update after
      // offsetX has reached the target.
      if ( this.offsetX >= this.targetX)
      {
        velocity.set(0f, 0f);
        this.state = 0;
      }
      this.offsetX += delta * velocity.x;
      this.offsetY += delta * velocity.y;
      // Only offsetX is tested, and offsetY is snapped to targetY along with it, which relies on
      // launch having matched the two speeds.
      if ( this.offsetX > this.targetX)
      {
        this.offsetX =  this.targetX;
        this.offsetY = this.targetY;
      }
    }
  }

  public final void launch(Vector2 origin, float y, float x, float distance)
  {
    if ( this.state != 1 )
    {
      this.position.set(origin.x, origin.y);
      if(220f == distance)
      {
        velocity.set(1200f, 1200f);
      }
      else
      {
        // Both offsets arrive together: for distance 110, scale is 2 and velocity is (2400, 1200),
        // reaching 220 and 110 after about 0.092 seconds.
        if(220f > distance)
        {
         this.scale = (220f/distance);
         velocity.set(scale*1200f, 1200f);
        }
        else
        {
          this.scale = (distance/220f);
          velocity.set(1200f, 1200f*scale);
        }
      }

      this.offsetX = 0.2f;
      this.offsetY = 0.2f;
      this.targetX =  220f;
      this.targetY =  distance;
      this.state = 1;
    }
  }

}
