package com.chance.v4.util;

import com.privetix.android.base.PrivetixApplication;

/** Keeps one video playing at a time: a full-screen player pauses the app's inline player. */
public final class PlayerHelper {
	private PlayerHelper() {
	}

	public static void init() {
		PrivetixApplication.PlayerState player = PrivetixApplication.getInstance().pageCache;
		if (player != null && player.currentState == 3) {
			player.pause();
			player.currentState = 4;
		}
	}
}
