package com.chance.v4.ads;

import android.content.Context;

/** The Youmi offer wall. */
public final class CacheManager extends OfferWall {
	private static final CacheManager instance = new CacheManager();

	public static CacheManager getInstance() {
		return instance;
	}

	/** Lets the wall's SDK go when the credits screen closes; the SDK is not in this build, so nothing is held. */
	public void release(Context context) {
	}
}
