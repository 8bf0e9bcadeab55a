package com.main.kelereng;

import com.game.engine.framework.Game;
import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.graphics.Viewport;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Shows up to 250 markers in four columns built from Config.highscores and Config.parScores. A tap
 * sets selectedLevel and then opens MainMenuScreen.
 */
public final class MarbleGameScreen extends GLScreen {
	/** Reference to the OpenGL context.
	 */
	private GL11 gl;

	/** How the camera sees the game world.
	 */
	private Viewport camera = new Viewport(glGraphics, 8f, 12f);
	private float scrollOffset = 0f;
	
	/** Utility class for drawing 2D images.
	 */
	private SpriteBatch spriteBatch = new SpriteBatch(glGraphics, 2000);
	
	/** Touch events of the current update.
	 */
	private TouchEvent touchEvent;
	private List<TouchEvent> touchEvents;
	
	/** Tween of the fading overlay.
	 */
	private FadeTween fadeIn;
	
	public static int selectedLevel = 0;
	private List<LevelMarble> marbles;
	private LevelMarble marble;
	private int index = 0;
	private float rowY, columnX;
	private int marbleCount;
	private float floorY;
	private int count;
	private int marbleType, starredCount;
	
	private float pressY, dragY;
	
	private Vector2 touchPoint = new Vector2();
	private Vector2 pressPoint = new Vector2();
	private Vector2 dragPoint = new Vector2();
	
	public MarbleGameScreen(Game game) 
	{
		super(game);
		
		new Rectangle(2f, 8f, 4f, 1f);
		fadeIn = new FadeTween(0f, 0f);
		fadeIn.start(0.7f, 0);
		marbles = new ArrayList<LevelMarble>();
		
		/** Set some globals.
		 */
		selectedLevel = 0;
		scrollOffset = 0;
		rowY = 2f;
		columnX = 1f;
		marbleCount = 250;
		float lastReachedRowY = -1f;
		
		/** Measure the height of the grid, four marbles per row.
		 */
		starredCount = 0;
		// Sizes the grid. rowY grows by 2 after every fourth entry, and lastReachedRowY keeps the row of
		// the last entry valued in [-1, 50). With 250 entries there are 62 steps, so rowY
		// ends at 2 + 124 = 126.
		for (index = 0; index < marbleCount; index++) 
		{
			if (Config.highscores[index] == -1) 
			{
				if (index < 250) 
					marbleCount = 250;
			}
			
			if (Config.highscores[index] >= -1 && Config.highscores[index] < 50)
			{
				lastReachedRowY = rowY;
			}
			
			if ((index + 1) % 4 == 0 && index != 0) 
			{
				rowY = rowY + 2f;
			}
		}
		
		if (rowY < 12f) 
		{
			rowY = 12f;
		}

		// Leaves one row of space above the top row for the challenge banner, which is drawn at
		// floorY - 1.4.
		floorY = rowY + 2f;
		marbleType = 3;

		/** Initialize marbles.
		 */
		for (index = 0; index < marbleCount; index++) 
		{
			// Only the first -1 after a played entry becomes type 4. Later -1 entries become type
			// 0, which can't be tapped.
			if (Config.highscores[index] == -1)
			{
				if (marbleType == 0 || marbleType == 4) 
				{
					marbleType = 0;
				} 
				else 
				{
					marbleType = 4;
				}
				
				if (index < 250) 
					marbleCount = 250;
			} 
			else 
			{
				// Reads parScores one index ahead, so parScores needs at least marbleCount + 1
				// entries.
				if (Config.highscores[index] < Config.parScores[index + 1]) 
				{
					marbleType = 3;
				}
				else if (Config.highscores[index] <= Config.parScores[index + 1] + 4)
				{
					marbleType = 2;
				}
				else if (Config.highscores[index] < 50)
				{
					marbleType = 1;
				}
				else
				{
					marbleType = 5;
				}
			}
			
			marble = new LevelMarble(columnX, rowY, marbleType, index + 1);
			marbles.add(marble);
			
			if (marbleType > 0 && marbleType <= 3) 
			{
				starredCount++;
			}
			
			// Fills each row left to right at x 1, 3, 5, 7, then steps down one row. With 250
			// entries the first marble sits at the top, at (1, 126).
			if ((index + 1) % 4 == 0 && index != 0) 
			{
				rowY = rowY - 2f;
				columnX = 1f;
			} 
			else 
			{
				columnX = columnX + 2f;
			}
		}
		
		// Every entry scored 1 to 3, so the banner is shown and the view starts at its default
		// height.
		if (starredCount >= 250) 
		{
			Config.levelGoal = 1;
			lastReachedRowY = -1f;
		}
		
		// Shift the marbles down to make room for the challenge banner.
		if (Config.levelGoal > 0) 
		{
			count = marbles.size();
			for (index = 0; index < count; index++) 
			{
				marble = marbles.get(index);	 
			    
			    marble.position.y -= 1.4f;
			    marble.bounds = new Rectangle(marble.position.x - LevelMarble.marbleWidth / 2f, marble.position.y - LevelMarble.marbleHeight / 2f, LevelMarble.marbleWidth, LevelMarble.marbleHeight);	    

			}
		}
		
		// Brings the last reached row into view, kept inside [6, floorY - 6]. For example, lastReachedRowY 40
		// with floorY 128 gives 88. A lastReachedRowY below 12 uses the default instead.
		if (lastReachedRowY != -1f && !(lastReachedRowY < 12)) 
		{
			camera.position.y = floorY - lastReachedRowY;
			if (camera.position.y > floorY - 6f) 
			{
				camera.position.y = floorY - 6f;
			}
			if (camera.position.y < 6f) 
			{
				camera.position.y = 6f;
			}
		} 
		else 
		{
			camera.position.y = floorY - 6f;
		}
		
		//music
		if (Config.musicEnabled && !GameResources.music.isPlaying()) {
			GameResources.music.setVolume(0.3f);
			GameResources.music.play();
		}
	}
	
	@Override
	public final void pause() {
	}
	
	@Override
	public final void dispose() {

	}
	
	@Override
	public final void update(float delta) 
	{
		
		// Caps the step at 0.1 so that a long pause can't jump the fade.
		if (delta > 0.1f) {
			delta = 0.1f;
		}
		
		fadeIn.update(delta);
		/** Fetch the pending touch events.
		 */
		touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		
		/** For each touch since the last update, we try to 
		 *  actually do something with it.
		 */
		count = touchEvents.size();
		for (index = 0; index < count; index++) 
		{
			touchEvent = touchEvents.get(index);
			
			/** Touch released. If it was a tap rather than a drag,
			 *  pick the tapped marble or the challenge banner.
			 */
			if (touchEvent.type == 1) 
			{
				touchPoint.set(touchEvent.x, touchEvent.y);
				camera.touchToWorld(touchPoint);
				
				// Only vertical movement of more than 2 from the press counts as a drag; x is not
				// compared.
				if (pressY < touchEvent.y - 2 || pressY > touchEvent.y + 2) 
				{
					
				} 
				else 
				{
					int length = marbles.size();
					int marbleIndex;
					for (marbleIndex = 0; marbleIndex < length; marbleIndex++) 
					{
						LevelMarble tapped = marbles.get(marbleIndex);
						if (tapped.type != 0 && OverlapTester.pointInRectangle(tapped.bounds, touchPoint)) 
						{
							GameResources.playSound(GameResources.pretapSound);
							if (Config.hintsEnabled) {
								// In the tutorial only the first marble is shown, so selectedLevel is
								// always 1.
								selectedLevel = 1;
								// the menu tutorial ends with its level: nothing else clears the flag
								Config.hintsEnabled = false;
							} else {
								selectedLevel = marbleIndex + 1;	
							}
							

							Config.bonus = 0;
							
							if (Config.musicEnabled && GameResources.music.isPlaying()) {
								GameResources.music.stop();
							}
							
							game.setScreen(new MainMenuScreen(game, 1, 1));	
							
							return;
						}
					}
					
					// At this point marbleIndex equals the marble count, so a banner tap yields
					// selectedLevel = count + 1, e.g. 251.
					if (touchPoint.y > floorY - 2.6f) 
					{
						
						if (Config.levelGoal > 0) 
						{
							
							GameResources.playSound(GameResources.pretapSound);
							
							selectedLevel = marbleIndex + 1;
							Config.bonus = 1;
							
							if (Config.musicEnabled && GameResources.music.isPlaying()) {
								GameResources.music.stop();
							}

							game.setScreen(new MainMenuScreen(game, 1, 1));
							
						}
					}

					// A tap ends the update, and later touch events of the same batch are ignored.
					return;
				}
			}
			
			if (touchEvent.type == 0) 
			{
				pressY = touchEvent.y;
				pressPoint.set(touchEvent.x, touchEvent.y);
				camera.touchToWorld(pressPoint);
			}
			
			/** Dragged: scroll the camera by the drag distance.
			 */
			if (touchEvent.type == 2) 
			{
				dragY = touchEvent.y;
				dragPoint.set(touchEvent.x, touchEvent.y);
				camera.touchToWorld(dragPoint);
				
				// Both branches add pressPoint.y - dragPoint.y, measured from the press point rather
				// than from the previous drag event.
				if ((dragY - pressY) < 0f) 
				{
					camera.position.y = camera.position.y + (pressPoint.y - dragPoint.y);
				} else if ((dragY - pressY) > 0f)
				{
					camera.position.y = camera.position.y - (dragPoint.y - pressPoint.y);
				}
				
				// Same bounds as the constructor: camera.position.y stays in [6, floorY - 6].
				if (camera.position.y > floorY - 6f) 
				{
					camera.position.y = floorY - 6f;
				}
				if (camera.position.y < 6f) 
				{
					camera.position.y = 6f;
				}
			}
		}
	}
	
	@Override
	public final void back() 
	{
		game.setScreen(new MainMenuScreen(game, 0, 0));
	}
	
	@Override
	public final void present(float delta) {
		
		gl = glGraphics.getGL();

		/** Clear the screen for black.
		 */
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			
		/** Apply the camera.
		 */
		camera.setViewportAndMatrices();
		
		// Full-screen sprites drawn at scrollOffset + 6 land on camera.position.y.
		scrollOffset = camera.position.y - 6f;
		
		/** Enable then disable blending for best results.
		 */
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, 
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		/** SPRITE BATCHER - renders 2D elements in batches.
		 */
		spriteBatch.beginBatch(GameResources.stapuSheet);
		spriteBatch.drawSprite(4f, 0f + scrollOffset + 6f, 
				8f, 12f, 
				GameResources.sidePanel);
		
		/** Render the marbles.
		 */

		count = marbles.size();
		for (index = 0; index < count; index++) 
		{
			marble = marbles.get(index);
				
			// Type 0 markers, and in the tutorial every marble but the first, get starFour. Types
			// 4 and 5 get starFive.
			if (marble.type != 0 && (!Config.hintsEnabled || index <= 0)) 
			{
				if (marble.type == 1) 
				{
					spriteBatch.drawSprite(marble.position.x, 
							marble.position.y, 
							LevelMarble.marbleWidth, 
							LevelMarble.marbleHeight,
							GameResources.starOne);
				} 
				else if (marble.type == 2)
				{
					spriteBatch.drawSprite(marble.position.x, 
							marble.position.y, 
							LevelMarble.marbleWidth, 
							LevelMarble.marbleHeight,
							GameResources.starTwo);
				}
				else if (marble.type == 3) 
				{
					spriteBatch.drawSprite(marble.position.x, 
							marble.position.y, 
							LevelMarble.marbleWidth, 
							LevelMarble.marbleHeight,
							GameResources.starThree);
				}
				else 
				{
					spriteBatch.drawSprite(marble.position.x, 
							marble.position.y, 
							LevelMarble.marbleWidth, 
							LevelMarble.marbleHeight,
							GameResources.starFive);
				}
			} 
			else 
			{
				spriteBatch.drawSprite(marble.position.x, 
						marble.position.y, 
						LevelMarble.marbleWidth, 
						LevelMarble.marbleHeight,
						GameResources.starFour);
			}
		}

		spriteBatch.endBatch();
		spriteBatch.beginBatch(GameResources.itemsSheet);

		for (index = 0; index < count; index++) 
		{
			marble = marbles.get(index);
				
			if (marble.type != 0 && (!Config.hintsEnabled || index <= 0)) 
			{		
				// Moves the label left by 0.15 per extra digit, half the 0.3 glyph width, so a
				// three-digit label starts at x - 0.3.
				if (marble.levelNumber > 99) 
				{
					GameResources.scoreDigitsB.drawText(spriteBatch, 
							Integer.toString(marble.levelNumber), 
							marble.position.x - 0.3f, 
							marble.position.y + 0.1f,
							0.3f, 0.45f);
				} 
				else if (marble.levelNumber > 9) 
				{
					GameResources.scoreDigitsB.drawText(spriteBatch, 
							Integer.toString(marble.levelNumber), 
							marble.position.x - 0.15f, 
							marble.position.y + 0.1f,
							0.3f, 0.45f);
				} 
				else
				{
					GameResources.scoreDigitsB.drawText(spriteBatch, 
							Integer.toString(marble.levelNumber), 
							marble.position.x, 
							marble.position.y + 0.1f,
							0.3f, 0.45f);
				} 
			} 
		}
		
		if (Config.levelGoal > 0) 
		{
			spriteBatch.drawSprite(4f, floorY - 1.4f, 
					9f, 1f, 
					GameResources.bottomBar);
			
			spriteBatch.drawSprite(1.40f, floorY - 1.43f, 
					0.70f, 0.64f, 
					GameResources.closeIcon);
			
			GameResources.scoreDigitsB.drawText(spriteBatch, "Now Challenge Me", 
					2.17f, floorY - 1.43f, 
					0.24f, 0.36f);

			
			// Four-digit goals get a wider icon and their digits start further left.
			if (Config.levelGoal < 1000) 
			{
				spriteBatch.drawSprite(7f, floorY - 1.4f, 
						1.3f, 1.3f, 
						GameResources.homeIcon);

			} 
			else
			{
				spriteBatch.drawSprite(7f, floorY - 1.4f, 
						1.6f, 1.3f, 
						GameResources.homeIcon);

			}
			
			if (Config.levelGoal > 999) 
			{
				GameResources.scoreDigitsB.drawText(spriteBatch, 
						Integer.toString(Config.levelGoal), 
						6.55f, floorY - 1.4f, 
						0.3f, 0.45f);
				
			} else if (Config.levelGoal > 99) 
			{
				GameResources.scoreDigitsB.drawText(spriteBatch, 
						Integer.toString(Config.levelGoal), 
						6.70f, floorY - 1.4f, 
						0.3f, 0.45f);
				
			} else if (Config.levelGoal > 9)
			{
				GameResources.scoreDigitsB.drawText(spriteBatch, 
						Integer.toString(Config.levelGoal), 
						6.85f, floorY - 1.4f, 
						0.3f, 0.45f);
				
			} 
			else 
			{
				GameResources.scoreDigitsB.drawText(spriteBatch, 
						Integer.toString(Config.levelGoal), 
						7f, floorY - 1.4f, 
						0.3f, 0.45f);
				
			}
		}
		
		/** The fading overlay.
		 */
		if (fadeIn.running != 0) 
	    {
	    	spriteBatch.drawSprite(
	    			4f, 
	    			0f + scrollOffset + 6f, 
	    			9f, 
	    			14f, 
	    			GameResources.dotMarker,
	    			fadeIn.progress);	    	
	    }
			
		if (Config.hintsEnabled) 
	    {
		    spriteBatch.drawSprite(1f, scrollOffset + 10.5f, 14.8f, 21.4f, 
					GameResources.centerBanner,
					0.7f);
	    }
		
		spriteBatch.endBatch();

		/** NOTE: Fully enable and disable blending when done.
		 *  If you don't, any GL dependent library could
		 *  produce bad results.
		 */
		gl.glDisable(GL10.GL_BLEND);
	}
	
}
