package com.privetix.android.activity;

import android.view.View;

/** The update button: downloads the new version. */
class UpdateClickListener implements View.OnClickListener {
	private final UpdateActivityHor activity;

	UpdateClickListener(UpdateActivityHor activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickUpdate(v);
	}
}
