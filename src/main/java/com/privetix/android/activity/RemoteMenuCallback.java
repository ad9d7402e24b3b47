/*
 * Caches the remote menu on a background thread: it downloads every non-empty icon URL of each
 * entry into the menu cache directory, then writes the raw menu bytes as menu.json.
 */
package com.privetix.android.activity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.Logger;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.MenuInfo;

/**
 * Keeps the remote menu for the older main screen's next start: each entry's icons (files named by their URL's
 * hashCode), then the menu itself as menu.json, in the menu cache.
 */
class RemoteMenuCallback extends AsyncHttpResponseHandler {
	private final MainActivity activity;

	RemoteMenuCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final byte[] response) {
		// Caching runs on a new thread so the icon downloads and file writes stay off the thread
		// that delivered the response.
		new Thread() {
			@Override
			public void run() {
				cache(response);
			}
		}.start();
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.warn("MainActivity", "menu not fetched: " + error);
	}

	private void cache(byte[] menu) {
		File dir = MainActivity.getCacheFile(PrivetixApplication.appContext, "privetix/MenuCache");
		dir.mkdirs();
		try {
			JSONArray entries = new JSONArray(new String(menu, "UTF-8"));
			for (int i = 0; i < entries.length(); i++) {
				MenuInfo info = new MenuInfo(entries.getJSONObject(i));
				for (String icon : new String[] { info.iconUrl, info.iconSelectedUrl, info.iconPressedUrl }) {
					// Entries without an icon carry an empty URL, which is skipped.
					if (!"".equals(icon)) {
						InputStream in = new BufferedInputStream(new URL(icon).openStream());
						try {
							// The file name is the URL's hashCode as decimal text, which can be
							// negative, such as "-1234".
							activity.writeBytesToFile(dir.getPath(), icon.hashCode() + "", activity.readAllBytes(in));
						} finally {
							// Closed in finally so a failed read or write does not leave the
							// stream open.
							in.close();
						}
					}
				}
			}
			// Written last, so any failure above skips menu.json while icons already saved stay
			// behind.
			activity.writeBytesToFile(dir.getPath(), "menu.json", menu);
		} catch (Exception e) {
			Logger.warn("MainActivity", "menu not cached: " + e);
		}
	}
}
