/*
 * Fetches the banner image named in the kept start-up config, so that its first display can come
 * from cache.
 */
package com.chance.v4.manager;

import org.json.JSONObject;

import android.content.Context;

import com.chance.v4.util.AppInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads the banner image of the kept config ahead, into the image caches. */
public class ResourcePreloader {
	private static final ResourcePreloader instance = new ResourcePreloader();

	public static ResourcePreloader getInstance() {
		return instance;
	}

	public void preload(Context context) {
		JSONObject banner = AppInitializer.getKept(context).optJSONObject("banner");
		ImageLoader loader = ImageLoader.getInstance();
		// Skips the fetch when the config has no banner or the library has not been initialised
		// yet.
		if (banner != null && loader.isInited()) {
			loader.loadImage(banner.optString("image"), null);
		}
	}
}
