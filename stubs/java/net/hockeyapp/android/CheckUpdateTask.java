/*
 * Stand-in for the HockeyApp update SDK (a hosted service, not served by any registry): the update service cannot
 * be had here, so a check always finds no newer version.
 */
package net.hockeyapp.android;

import android.app.Activity;
import android.content.Context;

public class CheckUpdateTask {
	private UpdateManagerListener listener;

	public CheckUpdateTask(Context context, String urlString, String appIdentifier) {
	}

	public void setListener(UpdateManagerListener listener) {
		this.listener = listener;
	}

	public void attach(Activity activity) {
	}

	public void execute() {
		if (listener != null) {
			listener.onNoUpdateAvailable();
		}
	}
}
