/* Stand-in for the HockeyApp update SDK (not served by any registry): told of the check's result. */
package net.hockeyapp.android;

import org.json.JSONArray;

public abstract class UpdateManagerListener {
	public void onNoUpdateAvailable() {
	}

	public void onUpdateAvailable() {
	}

	/** A newer version is out: the server's versions, newest first, and the URL of the newest one's APK. */
	public void onUpdateAvailable(JSONArray data, String url) {
		onUpdateAvailable();
	}
}
