package com.privetix.android.activity;

import android.app.Activity;
import android.view.View;

/** A title bar's back button: closes its screen. */
class FinishClickListener implements View.OnClickListener {
	private final Activity activity;

	FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
