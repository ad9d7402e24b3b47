package com.privetix.android.activity;

import com.chance.v4.util.Logger;

/** Told when settings' update check could not be made: the next check starts afresh. */
class UpdateCancelListener implements Runnable {
	private final MySettingsActivity activity;

	UpdateCancelListener(MySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.warn(activity.logTag, "update check failed");
		activity.updateManager = null;
	}
}
