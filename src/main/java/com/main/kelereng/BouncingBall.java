/*
 * Moves a body of the given width and height at a fixed speed inside a box and turns its velocity
 * inward at each edge. The body starts at the corner (minX, maxY). In bounce mode 1 it pauses for
 * half a second whenever a velocity component points back toward that corner, then jumps back to
 * the start edge on that axis. update must be called every frame with the elapsed time. Setting
 * finished to 1 makes the next update clear active. reset moves the body onto a vertical track at
 * x 7.
 */
package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;

public final class BouncingBall
  extends DynamicGameObject
{
  /**
   * Draw opacity: 1 while the body moves, and during a pause it is taken from what is left of
   * bounceTimer.
   */
  float alpha;
  private int bounceMode;
  private float bounceTimer = 0.0F;
  int active;
  public float height;
  private float elapsed = 0.0F;
  int finished;
  int state;
  public float width;
  private int bouncing;
  private float speedX;
  private float speedY;
  private float minX;
  private float minY;
  private float maxX;
  private float maxY;
  
  /**
   * The constructor places the body at (startX, endY), which is the start corner (minX, maxY), and
   * moves it at (speedX, speedY).
   */
  public BouncingBall(float startX, float endY, float endX, float startY, float width, float height, float speedX, float speedY, int bounceMode)
  {
    super(startX, endY, width, height);
    this.minX = startX;
    this.maxY = endY;
    this.maxX = endX;
    this.minY = startY;
    this.bounceMode = bounceMode;
    this.width = width;
    this.height = height;
    this.speedX = speedX;
    this.speedY = speedY;
    
    super.velocity.set(this.speedX, this.speedY);
    
    this.elapsed = 0.0F;
    this.bouncing = 0;
    this.active = 1;
    this.finished = 0;
    this.state = 0;
    this.alpha = 1.0F;
  }
  
  public final void update(float delta)
  {
    if (this.finished == 1)
    {
      this.active = 0;
    }
    else
    {
      this.bounceTimer -= delta;
      // While the timer is positive the body does not move, and alpha is twice the time left: 0.2
      // s left gives alpha 0.4, and a fresh 0.5 s pause starts at 1.
      if (this.bounceTimer > 0.0F)
      {
        // fade out while the bounce timer runs
        this.alpha = this.bounceTimer * 2.0F;
        if (this.alpha < 0.0F) {
          this.alpha = 0.0F;
        }
      }
      else
      {
        if (this.bouncing == 1)
        {
          // back to the start edge after a bounce
          this.alpha = 1.0F;
          this.bouncing = 0;
          // Each axis whose velocity points back toward the start corner is snapped to the start
          // edge, so the body starts again from there rather than from where it paused.
          if ((this.maxX > this.minX) && (super.velocity.x == -this.speedX)) {
            super.position.x = this.minX;
          }
          if ((this.maxX < this.minX) && (super.velocity.x == this.speedX)) {
            super.position.x = this.minX;
          }
          if ((this.minY > this.maxY) && (super.velocity.y == -this.speedY)) {
            super.position.y = this.maxY;
          }
          if ((this.minY < this.maxY) && (super.velocity.y == this.speedY)) {
            super.position.y = this.maxY;
          }
        }
        // bounds is placed from the position after the step but before the edge clamps below.
        super.position.add(super.velocity.x * delta, super.velocity.y * delta);
        super.bounds.lowerLeft.set(super.position).sub(this.width / 2.0F, this.height / 2.0F);
        // The clamps keep the centre half a width inside the box and point that velocity component
        // inward. The vertical tests also use the width. Example: minX 0, width 2 and position.x
        // -0.1 give position.x 1 and velocity.x = speedX.
        if (super.position.x < this.minX + this.width / 2.0F)
        {
          super.position.x = (this.minX + this.width / 2.0F);
          super.velocity.x = this.speedX;
        }
        if (super.position.x > this.maxX - this.width / 2.0F)
        {
          super.position.x = (this.maxX - this.width / 2.0F);
          super.velocity.x = (-this.speedX);
        }
        if (super.position.y < this.minY + this.width / 2.0F)
        {
          super.position.y = (this.minY + this.width / 2.0F);
          super.velocity.y = this.speedY;
        }
        if (super.position.y > this.maxY - this.width / 2.0F)
        {
          super.position.y = (this.maxY - this.width / 2.0F);
          super.velocity.y = (-this.speedY);
        }
        // In mode 1 a 0.5 s pause starts on any moving frame whose velocity points back toward the
        // start corner, for example right after bouncing off maxX when maxX > minX.
        if (this.bounceMode == 1)
        {
          if ((this.maxX > this.minX) && (super.velocity.x == -this.speedX))
          {
            this.bounceTimer = 0.5F;
            this.bouncing = 1;
          }
          if ((this.maxX < this.minX) && (super.velocity.x == this.speedX))
          {
            this.bounceTimer = 0.5F;
            this.bouncing = 1;
          }
          if ((this.minY > this.maxY) && (super.velocity.y == -this.speedY))
          {
            this.bounceTimer = 0.5F;
            this.bouncing = 1;
          }
          if ((this.minY < this.maxY) && (super.velocity.y == this.speedY))
          {
            this.bounceTimer = 0.5F;
            this.bouncing = 1;
          }
        }
        // elapsed grows only on frames where the body moved.
        this.elapsed += delta;
      }
    }
  }
  
  /**
   * Only endY and startY are read. The horizontal range becomes 7 to 7, the horizontal speed zero
   * and the vertical speed 1.2, and the pause is switched off.
   */
  public final void reset(float startX, float endY, float endX, float startY, int bounceMode, float speedX, float speedY)
  {
    // Returns early when the box already matches the target track, so repeated calls keep the
    // current velocity.
    if ((this.minX == 7.0F) && (this.maxY == endY) && (this.maxX == 7.0F) && (this.minY == startY)) {
      return;
    }
    // The vertical limits are clamped to 3.8 through 11.7: startY 2.0 gives bottom 3.8, and endY
    // 12.5 gives top 11.7.
    float bottom = startY < 3.8F ? 3.8F : startY;
    float top = endY > 11.7F ? 11.7F : endY;
    
    this.minX = 7.0F;
    this.maxY = top;
    this.maxX = 7.0F;
    this.minY = bottom;
    this.speedX = 0.0F;
    this.speedY = 1.2F;
    if (super.velocity.x > 0.0F) {
      super.velocity.x = 0.0F;
    } else {
      super.velocity.x = (-0.0F);
    }
    // Only the magnitude of the vertical velocity changes: -0.5 becomes -1.2, 0.3 becomes 1.2, and
    // 0 becomes -1.2.
    if (super.velocity.y > 0.0F) {
      super.velocity.y = 1.2F;
    } else {
      super.velocity.y = -1.2F;
    }
    this.bounceMode = 0;
  }
}
