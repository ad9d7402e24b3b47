/* Stand-in for the HockeyApp update SDK (a hosted service, not served by any registry): told of the check's result. */
package net.hockeyapp.android;

public abstract class UpdateManagerListener {
	public void onNoUpdateAvailable() {
	}

	public void onUpdateAvailable() {
	}
}
