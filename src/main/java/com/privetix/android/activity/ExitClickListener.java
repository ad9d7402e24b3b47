package com.privetix.android.activity;

import android.view.View;

/** The floating exit button of the older main screen: hides itself and asks whether to leave. */
class ExitClickListener implements View.OnClickListener {
	private final MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.exitDialog.show();
	}
}
