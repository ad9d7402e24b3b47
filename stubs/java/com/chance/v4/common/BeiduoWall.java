/* Stand-in for the Beiduo offer wall (an ad service, not served by any registry): it shows no offers and awards nothing. */
package com.chance.v4.common;

import android.content.Context;

public class BeiduoWall {
	private static final BeiduoWall instance = new BeiduoWall();

	public static BeiduoWall getInstance() {
		return instance;
	}

	public void init(Context context) {
	}
}
