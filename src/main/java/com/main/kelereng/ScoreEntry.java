/*
 * Holds one leaderboard row's rank, score and name on a 1.25 by 1 game object whose position
 * places the row; the id is not stored.
 */
package com.main.kelereng;

import com.game.engine.framework.DynamicGameObject;

public final class ScoreEntry extends DynamicGameObject {
	private static float itemWidth = 1.25f;
	private static float itemHeight = 1.0f;
	
	int rank, score;
	String playerName;
	
	public ScoreEntry(float x, float y, String name, String id, int score, int rank) {
		super(x, y, itemWidth, itemHeight);
		
		velocity.set(3f, 5f);
		
		this.score = score;
		this.playerName = name;
		this.rank = rank;
	}
}
