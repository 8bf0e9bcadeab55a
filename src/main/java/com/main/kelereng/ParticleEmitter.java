/*
 * Screens drive an emitter by calling start once and update every frame, then read the
 * package-private fields state, count, time, width, height and particles to draw it. update does
 * nothing while state is 0. With state 1, a spawned of 0 marks the flight and a nonzero spawned
 * marks the burst.
 */
package com.main.kelereng;

import java.util.Random;

import com.game.engine.framework.DynamicGameObject;
import com.game.engine.framework.math.Vector2;

/**
 * A marble firework. start launches a marble from the origin that rises, slowing to a stop, and
 * grows to the given size (width, height) over 1 s. It then bursts into every
 * particle: spawned and count become the particle total and time restarts at 0. The particles fly
 * out, fall and thin away (count drops to 0) over 1 s, and then state is 0 (idle) again.
 */
public final class ParticleEmitter extends DynamicGameObject
{
  private static final float FLIGHT_TIME = 1.0f;
  private static final float BURST_TIME = 1.0f;

  int state;
  int spawned;
  int count;
  float time;
  float width;
  float height;
  Vector2[] particles;
  private Vector2[] speeds;
  private float speed;
  private float size;
  private Random random;

  /**
   * All particle and speed vectors are allocated here, so each burst reuses them instead of
   * allocating.
   */
  public ParticleEmitter(float x, float y, int count, int maxParticles)
  {
    super(x, y, 1f, 1f);
    this.count = count;
    this.particles = new Vector2[maxParticles];
    this.speeds = new Vector2[maxParticles];
    for (int i = 0; i < maxParticles; i++)
    {
      this.particles[i] = new Vector2();
      this.speeds[i] = new Vector2();
    }
    this.random = new Random();
  }

  public final void update(float delta)
  {
    if ( this.state == 0 )
      return;
    this.time += delta;
    if ( this.spawned == 0 )
    {
      // Position moves by the previous frame's velocity before velocity is recomputed; with speed
      // 80 the rise totals roughly 80 × 1 s / 2 = 40 units.
      this.position.add(0f, velocity.y * delta);
      velocity.y = this.speed * (1f - this.time / FLIGHT_TIME);
      this.width = this.size * this.time / FLIGHT_TIME;
      this.height = this.width;
      if ( this.time >= FLIGHT_TIME )
      {
        for (int i = 0; i < this.particles.length; i++)
        {
          float angle = this.random.nextFloat() * 360f * Vector2.TO_RADIANS;
          // Each particle leaves at 0.5 to 1.5 times the rise speed, 40 to 120 units per second
          // for speed 80, in a uniformly random direction.
          float burstSpeed = this.speed * (0.5f + this.random.nextFloat());
          this.particles[i].set(this.position);
          this.speeds[i].set((float) Math.cos(angle) * burstSpeed, (float) Math.sin(angle) * burstSpeed);
        }
        this.spawned = this.particles.length;
        this.count = this.spawned;
        // time is exactly 0 on the frame after the burst; MainMenuScreen plays blastTwo then.
        this.time = 0f;
      }
      return;
    }
    for (int i = 0; i < this.spawned; i++)
    {
      // Gravity equals the rise speed, per second.
      this.speeds[i].y -= this.speed * delta;
      this.particles[i].add(this.speeds[i].x * delta, this.speeds[i].y * delta);
    }
    // Truncation reaches 0 before the second ends: for 60 particles, 60 × (1 − t) drops under 1
    // once t passes 59/60, about 0.983 s.
    this.count = (int) (this.spawned * (1f - this.time / BURST_TIME));
    if ( this.count <= 0 )
    {
      this.count = 0;
      this.spawned = 0;
      this.time = 0f;
      this.state = 0;
    }
  }

  /**
   * Restarts from the origin, even while running: the marble rises at speed and grows to size.
   */
  public final void start(Vector2 origin, float speed, float size)
  {
    // Only the components are copied, so the caller may reuse origin afterwards.
    this.position.set(origin.x, origin.y);
    velocity.set(0f, speed);
    this.speed = speed;
    this.size = size;
    this.width = 0f;
    this.height = 0f;
    this.time = 0f;
    this.count = 0;
    this.spawned = 0;
    this.state = 1;
  }
}
