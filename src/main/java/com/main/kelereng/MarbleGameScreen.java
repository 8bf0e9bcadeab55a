package com.main.kelereng;

import com.a.a.a.b.i;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Shows up to 250 markers in four columns built from Config.levelMoves and Config.levelPar. A tap
 * sets hitIndex and then opens MainMenuScreen.
 */
public final class MarbleGameScreen extends i {
	/** Reference to the OpenGL context.
	 */
	private GL11 gl;

	/** How the camera sees the game world.
	 */
	private com.a.a.a.a.b slingshot = new com.a.a.a.a.b(b, 8f, 12f);
	private float scrollOffset = 0f;
	
	/** Utility class for drawing 2D images.
	 */
	private com.a.a.a.a.d spriteBatch = new com.a.a.a.a.d(b, 2000);
	
	/** Touch events of the current update.
	 */
	private com.a.a.a.f.b touchEvent;
	private List<com.a.a.a.f.b> touchEvents;
	
	/** Tween of the fading overlay.
	 */
	private FadeTween hint;
	
	public static int hitIndex = 0;
	private List<Marble2> marbles;
	private Marble2 marble;
	private int index = 0;
	private float rowHeight, columnX;
	private int marbleCount;
	private float floorY;
	private int count;
	private int marbleType, matchableCount;
	
	private float anchorY, releaseY;
	
	private com.a.a.a.c.b aimBody = new com.a.a.a.c.b();
	private com.a.a.a.c.b startBody = new com.a.a.a.c.b();
	private com.a.a.a.c.b endBody = new com.a.a.a.c.b();
	
	public MarbleGameScreen(com.a.a.a.d game) 
	{
		super(game);
		
		new com.a.a.a.c.a(2f, 8f, 4f, 1f);
		hint = new FadeTween(0f, 0f);
		hint.start(0.7f, 0);
		marbles = new ArrayList<Marble2>();
		
		/** Set some globals.
		 */
		hitIndex = 0;
		scrollOffset = 0;
		rowHeight = 2f;
		columnX = 1f;
		marbleCount = 250;
		float pos = -1f;
		
		/** Measure the height of the grid, four marbles per row.
		 */
		matchableCount = 0;
		// Sizes the grid. rowHeight grows by 2 after every fourth entry, and pos keeps the row of
		// the last entry valued in [-1, 50). With 250 entries there are 62 steps, so rowHeight
		// ends at 2 + 124 = 126.
		for (index = 0; index < marbleCount; index++) 
		{
			if (Config.levelMoves[index] == -1) 
			{
				if (index < 250) 
					marbleCount = 250;
			}
			
			if (Config.levelMoves[index] >= -1 && Config.levelMoves[index] < 50)
			{
				pos = rowHeight;
			}
			
			if ((index + 1) % 4 == 0 && index != 0) 
			{
				rowHeight = rowHeight + 2f;
			}
		}
		
		if (rowHeight < 12f) 
		{
			rowHeight = 12f;
		}

		// Leaves one row of space above the top row for the challenge banner, which is drawn at
		// floorY - 1.4.
		floorY = rowHeight + 2f;
		marbleType = 3;

		/** Initialize marbles.
		 */
		for (index = 0; index < marbleCount; index++) 
		{
			// Only the first -1 after a played entry becomes type 4. Later -1 entries become type
			// 0, which can't be tapped.
			if (Config.levelMoves[index] == -1)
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
				// Reads levelPar one index ahead, so levelPar needs at least marbleCount + 1
				// entries.
				if (Config.levelMoves[index] < Config.levelPar[index + 1]) 
				{
					marbleType = 3;
				}
				else if (Config.levelMoves[index] <= Config.levelPar[index + 1] + 4)
				{
					marbleType = 2;
				}
				else if (Config.levelMoves[index] < 50)
				{
					marbleType = 1;
				}
				else
				{
					marbleType = 5;
				}
			}
			
			marble = new Marble2(columnX, rowHeight, marbleType, index + 1);
			marbles.add(marble);
			
			if (marbleType > 0 && marbleType <= 3) 
			{
				matchableCount++;
			}
			
			// Fills each row left to right at x 1, 3, 5, 7, then steps down one row. With 250
			// entries the first marble sits at the top, at (1, 126).
			if ((index + 1) % 4 == 0 && index != 0) 
			{
				rowHeight = rowHeight - 2f;
				columnX = 1f;
			} 
			else 
			{
				columnX = columnX + 2f;
			}
		}
		
		// Every entry scored 1 to 3, so the banner is shown and the view starts at its default
		// height.
		if (matchableCount >= 250) 
		{
			Config.levelGoal = 1;
			pos = -1f;
		}
		
		// Shift the marbles down to make room for the challenge banner.
		if (Config.levelGoal > 0) 
		{
			count = marbles.size();
			for (index = 0; index < count; index++) 
			{
				marble = marbles.get(index);	 
			    
			    marble.b.d -= 1.4f;
			    marble.bounds = new com.a.a.a.c.a(marble.b.c - Marble2.marbleWidth / 2f, marble.b.d - Marble2.marbleHeight / 2f, Marble2.marbleWidth, Marble2.marbleHeight);	    

			}
		}
		
		// Brings the last reached row into view, kept inside [6, floorY - 6]. For example, pos 40
		// with floorY 128 gives 88. A pos below 12 uses the default instead.
		if (pos != -1f && !(pos < 12)) 
		{
			slingshot.a.d = floorY - pos;
			if (slingshot.a.d > floorY - 6f) 
			{
				slingshot.a.d = floorY - 6f;
			}
			if (slingshot.a.d < 6f) 
			{
				slingshot.a.d = 6f;
			}
		} 
		else 
		{
			slingshot.a.d = floorY - 6f;
		}
		
		//music
		if (Config.isMusicEnabled && !GameResources.music.e()) {
			GameResources.music.a(0.3f);
			GameResources.music.b();
		}
	}
	
	@Override
	public final void a() {
	}
	
	@Override
	public final void c() {

	}
	
	@Override
	public final void a(float delta) 
	{
		
		// Caps the step at 0.1 so that a long pause can't jump the fade.
		if (delta > 0.1f) {
			delta = 0.1f;
		}
		
		hint.update(delta);
		/** Fetch the pending touch events.
		 */
		touchEvents = a_3.a().b();
		a_3.a().a();
		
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
			if (touchEvent.a == 1) 
			{
				aimBody.a(touchEvent.b, touchEvent.c);
				slingshot.a(aimBody);
				
				// Only vertical movement of more than 2 from the press counts as a drag; x is not
				// compared.
				if (anchorY < touchEvent.c - 2 || anchorY > touchEvent.c + 2) 
				{
					
				} 
				else 
				{
					int length = marbles.size();
					int marbleIndex;
					for (marbleIndex = 0; marbleIndex < length; marbleIndex++) 
					{
						Marble2 tapped = marbles.get(marbleIndex);
						if (tapped.type != 0 && android.support.v4.app.n.d.a(tapped.bounds, aimBody)) 
						{
							GameResources.playSound(GameResources.pretapSound);
							if (Config.isPrestageTutEnabled) {
								// In the tutorial only the first marble is shown, so hitIndex is
								// always 1.
								hitIndex = 0 + 1;
							} else {
								hitIndex = marbleIndex + 1;	
							}
							

							Config.challengeMode = 0;
							
							if (Config.isMusicEnabled && GameResources.music.e()) {
								GameResources.music.c();
							}
							
							a_3.a(new MainMenuScreen(a_3, 0 + 1, 0 + 1));	
							
							return;
						}
					}
					
					// At this point marbleIndex equals the marble count, so a banner tap yields
					// hitIndex = count + 1, e.g. 251.
					if (aimBody.d > floorY - 2.6f) 
					{
						
						if (Config.levelGoal > 0) 
						{
							
							GameResources.playSound(GameResources.pretapSound);
							
							hitIndex = marbleIndex + 1;
							Config.challengeMode = 1;
							
							if (Config.isMusicEnabled && GameResources.music.e()) {
								GameResources.music.c();
							}

							a_3.a(new MainMenuScreen(a_3, 0 + 1, 0 + 1));
							
						}
					}

					// A tap ends the update, and later touch events of the same batch are ignored.
					return;
				}
			}
			
			if (touchEvent.a == 0) 
			{
				anchorY = touchEvent.c;
				startBody.a(touchEvent.b, touchEvent.c);
				slingshot.a(startBody);
			}
			
			/** Dragged: scroll the camera by the drag distance.
			 */
			if (touchEvent.a == 2) 
			{
				releaseY = touchEvent.c;
				endBody.a(touchEvent.b, touchEvent.c);
				slingshot.a(endBody);
				
				// Both branches add startBody.d - endBody.d, measured from the press point rather
				// than from the previous drag event.
				if ((releaseY - anchorY) < 0f) 
				{
					slingshot.a.d = slingshot.a.d + (startBody.d - endBody.d);
				} else if ((releaseY - anchorY) > 0f)
				{
					slingshot.a.d = slingshot.a.d - (endBody.d - startBody.d);
				}
				
				// Same bounds as the constructor: slingshot.a.d stays in [6, floorY - 6].
				if (slingshot.a.d > floorY - 6f) 
				{
					slingshot.a.d = floorY - 6f;
				}
				if (slingshot.a.d < 6f) 
				{
					slingshot.a.d = 6f;
				}
			}
		}
	}
	
	@Override
	public final void b() 
	{
		a_3.a(new MainMenuScreen(a_3, 0, 0));
	}
	
	@Override
	public final void b(float delta) {
		
		gl = b.a();

		/** Clear the screen for black.
		 */
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			
		/** Apply the camera.
		 */
		slingshot.a();
		
		// Full-screen sprites drawn at scrollOffset + 6 land on slingshot.a.d.
		scrollOffset = slingshot.a.d - 6f;
		
		/** Enable then disable blending for best results.
		 */
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, 
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		/** SPRITE BATCHER - renders 2D elements in batches.
		 */
		spriteBatch.a(GameResources.stapuSheet);
		spriteBatch.a(4f, 0f + scrollOffset + 6f, 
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
			if (marble.type != 0 && (!Config.isPrestageTutEnabled || index <= 0)) 
			{
				if (marble.type == 1) 
				{
					spriteBatch.a(marble.b.c, 
							marble.b.d, 
							Marble2.marbleWidth, 
							Marble2.marbleHeight,
							GameResources.starOne);
				} 
				else if (marble.type == 2)
				{
					spriteBatch.a(marble.b.c, 
							marble.b.d, 
							Marble2.marbleWidth, 
							Marble2.marbleHeight,
							GameResources.starTwo);
				}
				else if (marble.type == 3) 
				{
					spriteBatch.a(marble.b.c, 
							marble.b.d, 
							Marble2.marbleWidth, 
							Marble2.marbleHeight,
							GameResources.starThree);
				}
				else 
				{
					spriteBatch.a(marble.b.c, 
							marble.b.d, 
							Marble2.marbleWidth, 
							Marble2.marbleHeight,
							GameResources.starFive);
				}
			} 
			else 
			{
				spriteBatch.a(marble.b.c, 
						marble.b.d, 
						Marble2.marbleWidth, 
						Marble2.marbleHeight,
						GameResources.starFour);
			}
		}

		spriteBatch.a();
		spriteBatch.a(GameResources.itemsSheet);

		for (index = 0; index < count; index++) 
		{
			marble = marbles.get(index);
				
			if (marble.type != 0 && (!Config.isPrestageTutEnabled || index <= 0)) 
			{		
				// Moves the label left by 0.15 per extra digit, half the 0.3 glyph width, so a
				// three-digit label starts at x - 0.3.
				if (marble.number > 99) 
				{
					GameResources.scoreDigitsB.a(spriteBatch, 
							Integer.toString(marble.number), 
							marble.b.c - 0.3f, 
							marble.b.d + 0.1f,
							0.3f, 0.45f);
				} 
				else if (marble.number > 9) 
				{
					GameResources.scoreDigitsB.a(spriteBatch, 
							Integer.toString(marble.number), 
							marble.b.c - 0.15f, 
							marble.b.d + 0.1f,
							0.3f, 0.45f);
				} 
				else
				{
					GameResources.scoreDigitsB.a(spriteBatch, 
							Integer.toString(marble.number), 
							marble.b.c, 
							marble.b.d + 0.1f,
							0.3f, 0.45f);
				} 
			} 
		}
		
		if (Config.levelGoal > 0) 
		{
			spriteBatch.a(4f, floorY - 1.4f, 
					9f, 1f, 
					GameResources.wideBanner);
			
			spriteBatch.a(1.40f, floorY - 1.43f, 
					0.70f, 0.64f, 
					GameResources.closeIcon);
			
			GameResources.scoreDigitsB.a(spriteBatch, "Now Challenge Me", 
					2.17f, floorY - 1.43f, 
					0.24f, 0.36f);

			
			// Four-digit goals get a wider icon and their digits start further left.
			if (Config.levelGoal < 1000) 
			{
				spriteBatch.a(7f, floorY - 1.4f, 
						1.3f, 1.3f, 
						GameResources.homeIcon);

			} 
			else
			{
				spriteBatch.a(7f, floorY - 1.4f, 
						1.6f, 1.3f, 
						GameResources.homeIcon);

			}
			
			if (Config.levelGoal > 999) 
			{
				GameResources.scoreDigitsB.a(spriteBatch, 
						Integer.toString(Config.levelGoal), 
						6.55f, floorY - 1.4f, 
						0.3f, 0.45f);
				
			} else if (Config.levelGoal > 99) 
			{
				GameResources.scoreDigitsB.a(spriteBatch, 
						Integer.toString(Config.levelGoal), 
						6.70f, floorY - 1.4f, 
						0.3f, 0.45f);
				
			} else if (Config.levelGoal > 9)
			{
				GameResources.scoreDigitsB.a(spriteBatch, 
						Integer.toString(Config.levelGoal), 
						6.85f, floorY - 1.4f, 
						0.3f, 0.45f);
				
			} 
			else 
			{
				GameResources.scoreDigitsB.a(spriteBatch, 
						Integer.toString(Config.levelGoal), 
						7f, floorY - 1.4f, 
						0.3f, 0.45f);
				
			}
		}
		
		/** The fading overlay.
		 */
		if (hint.state != 0) 
	    {
	    	spriteBatch.a(
	    			4f, 
	    			0f + scrollOffset + 6f, 
	    			9f, 
	    			14f, 
	    			GameResources.dotMarker,
	    			hint.alpha);	    	
	    }
			
		if (Config.isPrestageTutEnabled) 
	    {
		    spriteBatch.a(1f, scrollOffset + 10.5f, 14.8f, 21.4f, 
					GameResources.centerBanner,
					0.7f);
	    }
		
		spriteBatch.a();

		/** NOTE: Fully enable and disable blending when done.
		 *  If you don't, any GL dependent library could
		 *  produce bad results.
		 */
		gl.glDisable(GL10.GL_BLEND);
	}
	
}
