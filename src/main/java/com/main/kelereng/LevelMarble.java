/*
 * Holds a marble game object of the shared static size that carries a type and a level number,
 * with a collision rectangle centred on its starting position.
 */
package com.main.kelereng;

import com.game.engine.framework.GameObject;
import com.game.engine.framework.math.Rectangle;

public final class LevelMarble extends GameObject {

	/**
	 * Static, so every LevelMarble built afterwards takes new values, while bounds already built
	 * keep theirs.
	 */
	public static float marbleWidth = 1f, marbleHeight = 1f;
	int type = 0;
	int levelNumber = 0;
		//bounds for collision detection.
	public Rectangle bounds 
	 = new Rectangle(position.x - marbleWidth / 2f, 
	          		 position.y - marbleHeight / 2f, 
	          		 marbleWidth, 
	          		 marbleHeight);

	/**
	 * Field initializers run after super(), so bounds uses position as it stands then and doesn't follow
	 * later moves.
	 */
	public LevelMarble(float x, float y, int type, int levelNumber) 
	{
		super(x, y, marbleWidth, marbleHeight);
		this.type = type;
		this.levelNumber = levelNumber;
	}
}
