package com.privetix.android.activity;

import com.chance.v4.util.Logger;

import net.hockeyapp.android.UpdateManagerListener;

/** Told by the update check of the main screen whether a newer version is out. */
class UpdateCheckCallback extends UpdateManagerListener {
	private final MainActivity_RadioTab.UpdateCheckFragment fragment;

	UpdateCheckCallback(MainActivity_RadioTab.UpdateCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNoUpdateAvailable() {
		Logger.d("UpdateCheckCallback", "no update for " + fragment.getTag());
	}
}
