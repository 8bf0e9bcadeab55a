package com.main.kelereng;

import com.a.a.a.b_2;

public final class Marble2 extends b_2 {

	public static float marbleWidth = 1f, marbleHeight = 1f;
	int type = 0;
	int number = 0;
		//bounds for collision detection.
	public com.a.a.a.c.a bounds 
	 = new com.a.a.a.c.a(b.c - marbleWidth / 2f, 
	          		 b.d - marbleHeight / 2f, 
	          		 marbleWidth, 
	          		 marbleHeight);

	/**
	 * Field initializers run after super(), so bounds uses b as it stands then and doesn't follow
	 * later moves.
	 */
	public Marble2(float x, float y, int type, int number) 
	{
		super(x, y, marbleWidth, marbleHeight);
		this.type = type;
		this.number = number;
	}
}
