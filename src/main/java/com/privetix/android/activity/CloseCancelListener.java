/*
 * One listener serves both the close and the later buttons of the update screen, and each hands
 * off to the activity's cancelUpdate.
 */
package com.privetix.android.activity;

import android.view.View;

/** Close and "later": no update now. */
class CloseCancelListener implements View.OnClickListener {
	private final UpdateActivityHor activity;

	CloseCancelListener(UpdateActivityHor activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelUpdate();
	}
}
