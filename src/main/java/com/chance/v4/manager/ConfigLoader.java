package com.chance.v4.manager;

import android.content.Context;

import com.chance.v4.util.AppInitializer;

/** Applies the start-up config kept from the last start, so the app has one before the server answers. */
public class ConfigLoader {
	private static final ConfigLoader instance = new ConfigLoader();

	public static ConfigLoader getInstance() {
		return instance;
	}

	public void load(Context context) {
		AppInitializer.applyKept(context);
	}
}
