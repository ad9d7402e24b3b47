package com.privetix.android.activity;

import com.chance.v4.util.NetworkChecker;
import com.privetix.android.R;

/** Result of the splash screen's start-up check: the tip goes away, or offers a retry. */
class InitCheckCallback implements NetworkChecker.Callback {
	private final PrivetixSplashActivity activity;

	InitCheckCallback(PrivetixSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.showTip(PrivetixSplashActivity.STATE_HIDDEN, null);
	}

	@Override
	public void onFailure() {
		activity.showTip(PrivetixSplashActivity.STATE_RETRY, activity.getString(R.string.splash_retry));
	}
}
