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

	/** Deletes the cached files older than the given age. */
	public void clean(long maxAgeMillis) {
		File[] files = cacheDir == null ? null : cacheDir.listFiles();
		long oldest = System.currentTimeMillis() - maxAgeMillis;
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].lastModified() < oldest) {
				files[i].delete();
			}
		}
	}
}
