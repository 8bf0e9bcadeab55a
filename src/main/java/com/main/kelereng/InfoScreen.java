/*
 * Runs the info page as a GLScreen. update restarts and advances two ParticleEmitter fireworks and
 * a FadeTween. present then draws them in two sprite batches: first the background and marbles
 * from one sheet, then the board panel, bottom bar and fading dot marker from another. The
 * emitters are the state the two calls share, since update starts them and present reads their
 * state, count, size and particle positions. back returns to a new OptionsScene.
 */
package com.main.kelereng;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.Game;
import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.graphics.Viewport;
import com.game.engine.framework.math.Vector2;
import com.game.engine.framework.gl.GLScreen;

/**
 * The info screen, opened from the options: two marble particle effects over a fixed background,
 * laid out in a 320x480 world.
 */
public final class InfoScreen extends GLScreen {
	/**
	 * Fetched again at the start of every present call, never in the constructor.
	 */
	private GL11 gl;
	
	private Viewport camera;
	private SpriteBatch spriteBatch;
	private ParticleEmitter leftMarble, rightMarble;
	private Random random;
	/**
	 * Scratch origin for both start calls; start copies its x and y into the emitter's position,
	 * so one Vector2 serves both emitters.
	 */
	private Vector2 spawnPoint;
	private FadeTween fadeIn;
	
	private int index;
	
	public InfoScreen(Game game) {
		super(game);
		
		camera = new Viewport(glGraphics, 320, 480);
		// Each frame's first batch holds at most one background plus 60 particles per emitter, 121
		// sprites, far below 2000.
		spriteBatch = new SpriteBatch(glGraphics, 2000);
		leftMarble = new ParticleEmitter(0, 0, 0, 60);
		rightMarble = new ParticleEmitter(0, 0, 0, 60);
		random = new Random();
		spawnPoint = new Vector2(0, 0);
		
		//initiate FadeTween
		fadeIn = new FadeTween(2, 0);
		fadeIn.start(0.7f, 0);
	}

	@Override
	public void pause() {		
	}

	@Override
	public void update(float deltaTime) {
		//an emitter in state 0 is idle and gets restarted
		if(leftMarble.state == 0) {
			// With speed 80 the marble rises about 40 units, slowing to a stop near y 326, and
			// grows to 15 units before it bursts.
			leftMarble.start(spawnPoint.set(76, 286), 80, 15);
		}
		
		// The right marble waits until the left one has run for 0.56 s, so the two effects start
		// staggered.
		if(rightMarble.state == 0 && leftMarble.time > 0.56f) {
			rightMarble.start(spawnPoint.set(238, 286), 80, 15);
		}
		
		// Updating after the start checks lets an emitter started this frame advance by deltaTime
		// at once.
		leftMarble.update(deltaTime);
		rightMarble.update(deltaTime);
		
		//update FadeTween
		fadeIn.update(deltaTime);
	}

	@Override
	public void back() {
		game.setScreen(new OptionsScene(game));
	}

	@Override
	public void present(float deltaTime) {
		try {
			gl = glGraphics.getGL();
			gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
			gl.glEnable(GL11.GL_TEXTURE_2D);
			
			camera.setViewportAndMatrices();
			
			gl.glEnable(GL11.GL_BLEND);
			gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			
			//render particles
			spriteBatch.beginBatch(GameResources.stapuSheet);
			
			// Drawn first so the particles land on top; centred at (160, 240), it fills the whole
			// world.
			spriteBatch.drawSprite(320/2, 480/2, 320, 480, GameResources.sidePanel);
			
			if(leftMarble.state != 0) {
				// With count at zero the marble is drawn whole, sized at half of width and
				// height.
				if(leftMarble.count == 0) {
					spriteBatch.drawSprite(leftMarble.position.x, leftMarble.position.y, leftMarble.width / 2f, leftMarble.height / 2f,
							GameResources.centerMarble);
				} else {
					// Looping to count rather than over the whole array thins the burst from the
					// end: 60 particles halfway through the burst leave only indexes 0 to 29
					// drawn.
					for(index = 0; index < leftMarble.count; index++) {
						// The sprite is rerolled every frame. About 40% get the first one, 0.6 ×
						// 0.7 = 42% the second and 18% the third, and each side is a random 4 to
						// 12 units.
						if(random.nextFloat() > 0.6f) {
							spriteBatch.drawSprite(leftMarble.particles[index].x, leftMarble.particles[index].y,
									random.nextFloat() * 8 + 4, random.nextFloat() * 8 + 4, GameResources.buttonRoundOne);
						} else if(random.nextFloat() > 0.3f) {
							spriteBatch.drawSprite(leftMarble.particles[index].x, leftMarble.particles[index].y,
									random.nextFloat() * 8 + 4, random.nextFloat() * 8 + 4, GameResources.buttonRoundTwo);
						} else {
							spriteBatch.drawSprite(leftMarble.particles[index].x, leftMarble.particles[index].y,
									random.nextFloat() * 8 + 4, random.nextFloat() * 8 + 4, GameResources.buttonRoundThree);
						}
					}
				}
			}
			
			if(rightMarble.state != 0) {
				if(rightMarble.count == 0) {
					spriteBatch.drawSprite(rightMarble.position.x, rightMarble.position.y,
							rightMarble.width / 2f, rightMarble.height / 2f, GameResources.centerMarble);
				} else {
					for(index = 0; index < rightMarble.count; index++) {
						if(random.nextFloat() > 0.6f) {
							spriteBatch.drawSprite(rightMarble.particles[index].x, rightMarble.particles[index].y,
									random.nextFloat() * 8 + 4, random.nextFloat() * 8 + 4, GameResources.buttonRoundOne);
						} else if(random.nextFloat() > 0.3f) {
							spriteBatch.drawSprite(rightMarble.particles[index].x, rightMarble.particles[index].y,
									random.nextFloat() * 8 + 4, random.nextFloat() * 8 + 4, GameResources.buttonRoundTwo);
						} else {
							spriteBatch.drawSprite(rightMarble.particles[index].x, rightMarble.particles[index].y,
									random.nextFloat() * 8 + 4, random.nextFloat() * 8 + 4, GameResources.buttonRoundThree);
						}
					}
				}
			}
			
			// Ending here draws the particles before the second batch switches to the items sheet,
			// so the panel and bar cover them where they overlap.
			spriteBatch.endBatch();
			
			//render main sprites
			spriteBatch.beginBatch(GameResources.itemsSheet);
			spriteBatch.drawSprite(320/2 + 6, 480/2 + 15, 245, 160, GameResources.boardPanel);
			spriteBatch.drawSprite(320/2, 40, 160, 30, GameResources.bottomBar);

			//dot marker			
			if(fadeIn.running != 0) spriteBatch.drawSprite(320/2, 480/2, 320+6, 480+10, GameResources.dotMarker, fadeIn.progress);
			
			spriteBatch.endBatch();
			
			gl.glDisable(GL11.GL_BLEND);
		} catch(Exception e) {}
	}

	@Override
	public void dispose() {
	}

}
