package com.privetix.android.activity;

import android.app.Activity;
import android.view.View;

/** The title bar's back button: leaves the screen. */
class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
