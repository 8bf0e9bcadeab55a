/*
 * Shows a leaderboard that starts a score load on the UI thread and then checks the loader's
 * statusCode on every update to pick a display state. When results arrive (status 7), it builds
 * the ScoreEntry rows once, placed top-down in world units, and lets the player drag the camera
 * over them between clamped bounds. present draws the backdrop, then a status bar for the current
 * state or, in state 3, every row. In sync mode (sourceMode 1), status 7 shows "Synchronized" and
 * switches to OptionsScene after half a second.
 */
package com.main.kelereng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.Game;
import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.graphics.Viewport;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.Vector2;
import com.game.engine.framework.gl.GLScreen;

public final class LeaderboardScreen extends GLScreen {
	private GL11 gl;
	
	/**
	 * Static and read by back(): 1 leaves to the main menu or the game screen, and any other value
	 * leaves to options.
	 */
	public static int launchMode = 0;
	
	private Viewport camera;
	private SpriteBatch spriteBatch;
	private FadeTween fadeIn;
	
	private Vector2 releasePoint;
	private Vector2 pressPoint;
	private Vector2 dragPoint;
	private List<ScoreEntry> entries;
	private ScoreEntry currentEntry;
	private FacebookHelper scoreLoader;
	
	private int count;
	private int index;
	private float column;
	private float nextY;
	
	/**
	 * Display state codes set in update: 0 loading, 1 load error, 2 connection error, 3 list
	 * ready, 5 status 1 from the loader, 6 synchronized.
	 */
	private int state;
	private float timer;
	private int sourceMode;
	
	private TouchEvent touchEvent;
	private List<TouchEvent> touchEvents;
	private float pressY, dragY;
	private float scrollY;	
	
	/**
	 * World height of the whole list, never below 12 (one full view); the camera y is kept within
	 * [6, contentHeight - 6].
	 */
	private float contentHeight;
	
	public LeaderboardScreen(Game game, int mode) {
		super(game);
		
		scrollY = 0;		
		state = 0;
		timer = 0;
		
		// The view is 8 by 12 world units, so 6 is half its height, which the scroll clamps and
		// scrollY rely on.
		camera = new Viewport(glGraphics, 8, 12);
		spriteBatch = new SpriteBatch(glGraphics, 2000);
		
		releasePoint = new Vector2();
		pressPoint = new Vector2();
		dragPoint = new Vector2();
		
		entries = new ArrayList<ScoreEntry>();
		
		sourceMode = mode;
		
		scoreLoader = new FacebookHelper(MainActivity.currentActivity, Config.readEnergy(GameResources.gameContext.getFileIO()));
		scoreLoader.finishFlag = sourceMode;
		// The load runs off this screen; update learns its outcome only by reading
		// scoreLoader.statusCode each frame.
		glGame.runOnUiThread(scoreLoader.retryRunnable);
		
		contentHeight = 12;
		
		timer = 0;
		scrollY = 0;
		
		state = 0;
		
		//initiate FadeTween
		fadeIn = new FadeTween(2, 0);
		// While fadeIn is running, present uses its progress as the alpha of a full-screen
		// overlay.
		fadeIn.start(0.7f, 0);
	}
	
	@Override
	public void pause() {
	}

	@Override
	public void update(float deltaTime) {
		// Caps the frame time at 0.1 s so a long stall cannot advance the fade or the sync timer
		// in one large jump.
		if(deltaTime > 0.1f) deltaTime = 0.1f;
		
		//update FadeTween
		fadeIn.update(deltaTime);
		
		//load results
		if(scoreLoader.statusCode == 7) {
			//for synchronization
			if(sourceMode == 1) {
				state = 6;				
				timer += deltaTime;
				
				// The timer accumulates only on frames where status 7 is seen in sync mode.
				if(timer > 0.5f) game.setScreen(new OptionsScene(game));
			} else {
				//load player related data
				if(state != 3) {
					// Each row takes 2.3 units plus one extra row of margin. For example, listSize
					// 3 gives 9.2, which is raised to 12, and listSize 6 gives 16.1.
					contentHeight = scoreLoader.listSize * 2.3f;			
					contentHeight += 2.3f;
					if(contentHeight < 12) contentHeight = 12;
					
					// The first row sits one unit below the top; with contentHeight 16.1 the rows
					// fall at y 15.1, 12.8, 10.5 and so on.
					nextY = contentHeight - 1;
					column = 0;
					
					// Guarded by state != 3 and followed by state = 3, so the rows are built only
					// on the first frame of status 7.
					for(index = 0; index < scoreLoader.listSize; index++) {
						// The current player's row shows the server-side rank userIndex + 1
						// instead of its position in the list.
						if(scoreLoader.userIds[index].equals(scoreLoader.userId)) {
							currentEntry = new ScoreEntry(column + 0.5f, nextY,
									scoreLoader.userNames[index], scoreLoader.userIds[index], scoreLoader.scores[index], scoreLoader.userIndex + 1);
						} else {
							currentEntry = new ScoreEntry(column + 0.5f, nextY,
									scoreLoader.userNames[index], scoreLoader.userIds[index], scoreLoader.scores[index], index + 1);
						}
						
						nextY -= 2.3f;
						
						entries.add(currentEntry);
						
						// Alternates the x offset between 0.5 and 1.5, although present draws
						// every row at fixed x values.
						if(column == 0) column = 1; else column = 0;
					}
					
					// Starts at the top of the list: the highest y minus half the view height.
					camera.position.y = contentHeight - 6;
				}
				
				state = 3;				
				touchEvents = game.getInput().getTouchEvents();
				
				game.getInput().getKeyEvents();
				
				count = touchEvents.size();
				
				//scroll the list by dragging
				for(index = 0; index < count; index++) {
					touchEvent = touchEvents.get(index);
					
					if(touchEvent.type == 1) {
						releasePoint.set(touchEvent.x, touchEvent.y);
						camera.touchToWorld(releasePoint);						
					}
					
					// pressY stays in raw screen coordinates and only sets the drag direction,
					// while pressPoint in world units gives the distance.
					if(touchEvent.type == 0) {
						pressY = touchEvent.y;
						pressPoint.set(touchEvent.x, touchEvent.y);
						camera.touchToWorld(pressPoint);
					}					
					if(touchEvent.type == 2) {
						dragY = touchEvent.y;
						
						dragPoint.set(touchEvent.x, touchEvent.y);
						camera.touchToWorld(dragPoint);
						
						// Both branches move the camera by pressPoint.y - dragPoint.y in world
						// units.
						if(dragY - pressY < 0) camera.position.y += pressPoint.y - dragPoint.y;
						else if(dragY - pressY > 0) camera.position.y -= dragPoint.y - pressPoint.y;
						
						// With contentHeight at 12, both bounds equal 6, so a short list cannot
						// scroll.
						if(camera.position.y > (contentHeight - 6)) camera.position.y = contentHeight - 6;
						if(camera.position.y < 6) camera.position.y = 6;
					}
				}
			}
		} else if(scoreLoader.statusCode == 4 || scoreLoader.statusCode == 3) {
			//unable to load leaderboard
			state = 1;			
		} else if(scoreLoader.statusCode == 0) {
			// just loading
			state = 0;			
		} else if(scoreLoader.statusCode == 1) {
			state = 5;
			
			// Once publishing is permitted, the screen is replaced by a fresh leaderboard in mode
			// 0.
			if(MainActivity.publishPermitted == 1) game.setScreen(new LeaderboardScreen(game, 0));
		} else {
			//unable to connect
			state = 2;			
		}		
	}

	@Override
	public void back() {
		// Sets the loader's state to 1 before leaving.
		scoreLoader.state = 1;
		
		if(launchMode == 1) {
			if(Config.phase != 0) game.setScreen(new MainMenuScreen(game, 0, 0)); else game.setScreen(new MarbleGameScreen(game));
		} else {
			game.setScreen(new OptionsScene(game));
		}
	}

	@Override
	public void present(float deltaTime) {
		gl = glGraphics.getGL();
		gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
		
		camera.setViewportAndMatrices();
		// The bottom edge of the visible area; drawing at scrollY + 6 keeps the backdrop centred
		// on the camera while scrolling.
		scrollY = camera.position.y - 6;

		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnable(GL11.GL_BLEND);
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		spriteBatch.beginBatch(GameResources.stapuSheet);
		
		spriteBatch.drawSprite(8/2, scrollY + 6, 8, 12, GameResources.sidePanel);
		
		spriteBatch.endBatch();
		
		spriteBatch.beginBatch(GameResources.itemsSheet);
		
		spriteBatch.drawSprite(8/2, scrollY + 6, 8, 12, GameResources.dotMarker, 0.7f);
				
		//loading/unavailable infobox
		switch(state) {		
			case 0:	
			// In sync mode, states 0 and 4 both show "Synchronizing..."; outside it, only state 0
			// shows the loading text.
			case 4:
				if(sourceMode == 1) {
					spriteBatch.drawSprite(8/2, 6, 8f + 0.1f, 1.4f, GameResources.bottomBar);
					
					GameResources.scoreDigitsB.drawText(spriteBatch, "Synchronizing...", 2.4f, scrollY + 6, 0.2f, 0.3f);
				} else if(state == 0) {
					spriteBatch.drawSprite(8/2, 6, 8f + 0.1f, 1.4f, GameResources.bottomBar);
					
					GameResources.scoreDigitsB.drawText(spriteBatch, "Loading Scores...", 2.3f, scrollY + 6, 0.2f, 0.3f);
				}
				
				break;
			case 6:
				spriteBatch.drawSprite(8/2, 6, 8f + 0.1f, 1.4f, GameResources.bottomBar);
				
				GameResources.scoreDigitsB.drawText(spriteBatch, "Synchronized", 2.8f, scrollY + 6, 0.2f, 0.3f);
				
				break;
			case 1:
				spriteBatch.drawSprite(8/2, 6, 8f + 0.1f, 1.4f, GameResources.bottomBar);
				
				// State 1 covers statusCodes 3 and 4, and only 3 is reported as wrong data.
				if(scoreLoader.statusCode == 3) {
					GameResources.scoreDigitsB.drawText(spriteBatch, "Wrong Data...", 2.0f, scrollY + 6, 0.2f, 0.3f);
				} else {
					GameResources.scoreDigitsB.drawText(spriteBatch, "Unable To Connect...", 2.0f, scrollY + 6, 0.2f, 0.3f);
				}
				
				break;
				
			 case 2:
				 spriteBatch.drawSprite(8/2, 6, 8f + 0.1f, 1.4f, GameResources.bottomBar);
			
				 GameResources.scoreDigitsB.drawText(spriteBatch, "Unable To Connect...", 2.0f, scrollY + 6, 0.2f, 0.3f);
			
				 break;
			 case 5:
				 spriteBatch.drawSprite(8/2, 6, 6f, 2.5f, GameResources.rightCard);
		}
		
		if(state == 3) {
			index = 0;
			count = entries.size();
			
			for(index = 0; index < count; index++) {
				currentEntry = entries.get(index);
									
				// Each row is drawn one unit below its entry's y, with the score line a further
				// half unit down.
				spriteBatch.drawSprite(4, currentEntry.position.y - 1, 8f, 1f, GameResources.bottomBar);	
				
				spriteBatch.drawSprite(1, currentEntry.position.y - 1, 1.2f, 1.2f, GameResources.homeIcon);
				spriteBatch.drawSprite(6.6f, currentEntry.position.y - 1 - 0.5f, 2f, 0.5f, GameResources.bannerButtonTwo);
				
				// Moves the rank left as it gains digits: x is 1 for ranks 1–9, 0.85 for 10–99 and
				// 0.7 for 100 and above.
				if(currentEntry.rank > 99) {
					GameResources.scoreDigitsB.drawText(spriteBatch, Integer.toString(currentEntry.rank), 0.7f, currentEntry.position.y - 1, 0.3f, 0.45f);
				} else if(currentEntry.rank > 9) {
					GameResources.scoreDigitsB.drawText(spriteBatch, Integer.toString(currentEntry.rank), 0.85f, currentEntry.position.y - 1, 0.3f, 0.45f);
				} else {
					GameResources.scoreDigitsB.drawText(spriteBatch, Integer.toString(currentEntry.rank), 1, currentEntry.position.y - 1, 0.3f, 0.45f);
				}
				
				GameResources.scoreDigitsB.drawText(spriteBatch, currentEntry.playerName, 1f + 0.9f, currentEntry.position.y - 1, 0.2f, 0.3f);
				
				//draw section for score
				GameResources.scoreDigitsB.drawText(spriteBatch, Integer.toString(currentEntry.score),
						6.6f - (Integer.toString(currentEntry.score).length() * 0.166f / 2f), currentEntry.position.y - 1 - 0.5f,
						0.166f, 0.225f);
				
				// A batch draws from one texture sheet, so it switches to stapuSheet for the
				// marble icon and back to itemsSheet for the next row.
				spriteBatch.endBatch();
				spriteBatch.beginBatch(GameResources.stapuSheet);
				
				//draw bonusboard
				spriteBatch.drawSprite(5.6f, currentEntry.position.y - 1 - 0.5f, 0.25f, 0.23f, GameResources.marbleSprites[2]);
				
				spriteBatch.endBatch();				
				spriteBatch.beginBatch(GameResources.itemsSheet);
				spriteBatch.drawSprite(9, 13, 0.2f, 0.2f, GameResources.bottomBar);
			}
			
			// A faint dotMarker layer is drawn over the visible area after all rows.
			spriteBatch.drawSprite(8/2, scrollY + 6, 9, 13, GameResources.dotMarker, 0.15f);
		}
		
		spriteBatch.endBatch();
		
		//render overlay texture
		if(fadeIn.running != 0) {
			spriteBatch.beginBatch(GameResources.itemsSheet);
			// The overlay is sized in the hundreds of units against an 8 by 12 view, so it covers
			// the whole screen.
			spriteBatch.drawSprite(320/2, 480/2, 320+6, 480+10, GameResources.dotMarker, fadeIn.progress);
			spriteBatch.endBatch();
		}
		
		gl.glDisable(GL11.GL_BLEND);
	}	

	@Override
	public void dispose() {
	}
}
