package com.privetix.android.activity;

import android.content.DialogInterface;

import com.chance.v4.util.Logger;

/** Told when the offer wall's pop-up ad over the older main screen is closed. */
class PopAdCancelListener implements DialogInterface.OnCancelListener {
	PopAdCancelListener(MainActivity activity) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.log("MainActivity", "pop-up ad closed");
	}
}
