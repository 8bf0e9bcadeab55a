/*
 * Represents a circular game object that can be moved and tested for overlap with another. moveTo
 * re-centres the bounds on the new position. collidesWith first rules out any pair where either
 * segment has a non-zero scaleSlope and sits below its height cut-off. It then compares the
 * squared distance between centres with the squared sum of both bounceRadius values. Many fields
 * are package-private and are not read in this file.
 */
package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;
import com.game.engine.framework.math.Vector2;

public final class Segment extends DynamicGameObject
{
  Vector2 separation;
  Vector2 overlap;
  Vector2 relativeVelocity;
  Vector2 normal;
  Vector2 impulseVector;

  // Starting position of the segment
  float startX;
  float startY;
  float tiltAngle;
  float baseScale;
  float impulse;
  float velocityX;
  float velocityY;

  float friction;

  float bounceRadius;
  float lineOffset;
  float scaleSlope;

  float gravity;

  float distance;
  float normalSpeed;
  float massA;
  float massB;
  float frictionX;
  float frictionY;

  float scale;

  int kind;

  int touched;

  int clamped;

  int rising;

  float scaleX;
  float scaleY;

  private float deltaX;
  private float deltaY;
  private float sumRadius;
  private float distanceSquared;
  float spinSpeed;
  private float sumRadiusSquared;
  float speed;
  float angle = 0f;

  public final void moveTo(float x, float y)
  {  position.x = x;
     position.y = y;
     // Setting position alone would leave the bounds behind; the lower-left corner is position
     // minus half the width and height, which keeps the bounds centred.
     this.bounds.lowerLeft.set(position).sub(this.bounds.width / 2f, this.bounds.height / 2f);

  }

  /**
   * Circle test using bounceRadius. With lineOffset 4.7 and bounceRadius 0.2, the height cut-off
   * is 4.7 + 3 - 0.2 - 0.2 = 7.3.
   */
  public final boolean collidesWith(Segment target)
  {

    // While scaleSlope is not zero and the segment is below the height cut-off, there is no collision
    if ((  this.scaleSlope != 0f )
    &&
        ( position.y < this.lineOffset + 3f - this.bounceRadius - 0.2f  )
    )
    {
      return false;
    }
    if ((  target.scaleSlope != 0f )
    &&
        ( target.position.y < target.lineOffset + 3f - target.bounceRadius - 0.2f  )
    )

    {
      return false;
    }

    // These intermediate values are stored in fields, so each call overwrites this segment's
    // deltaX, deltaY and related fields.
    this.deltaX = position.x - target.position.x;
    this.deltaY = position.y - target.position.y;
    this.sumRadius = this.bounceRadius + target.bounceRadius;

    this.sumRadiusSquared = this.sumRadius * this.sumRadius;

    this.distanceSquared = this.deltaX * this.deltaX + this.deltaY * this.deltaY;
    // Comparing squared values avoids a square root, and exact touching counts as a hit; with the
    // default radius 0.2, centres 0.3 apart give 0.09 against 0.16, a hit.
    if( this.distanceSquared <= this.sumRadiusSquared )
    {
      return true;
    }

    return false;
  }

  public Segment( float x, float y )
  { super( x, y, 0.4f, 0.4f );
    // The 0.4 by 0.4 size matches twice bounceRadius, and scaleSlope 0 leaves the height cut-off
    // in collidesWith switched off.
    this.baseScale = 0.4f;
    this.rising = 1;
    this.bounceRadius = 0.2f;
    this.lineOffset = 4.7f;
    this.scaleSlope = 0f;
    this.velocity.y = 0f;
    this.velocity.x = 0f;
    this.scaleX = 1f;
    this.scaleY = 1f;
    this.touched = 1;
    this.speed = 0;
    this.startX = x;
    this.startY = y;
    this.scale = 0.4f;
    this.kind = 0;
    this.clamped = 0;

  }

}
