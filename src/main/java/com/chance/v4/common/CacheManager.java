package com.chance.v4.common;

import java.io.File;

import android.content.Context;

/** The app's own cache folder, made at start-up. */
public class CacheManager {
	private static final CacheManager instance = new CacheManager();
	private File cacheDir;

	public static CacheManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		cacheDir = new File(context.getCacheDir(), "privetix");
		cacheDir.mkdirs();
	}

	public File getCacheDir() {
		return cacheDir;
	}
}
