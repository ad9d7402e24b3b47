package com.privetix.android.activity;

import com.chance.v4.util.NetworkChecker;

/** After the older splash screen's start-up check: the step goes on, or the tip offers a retry of the check. */
class SplashCheckCallback implements NetworkChecker.Callback {
	private final PrivetixSplashActivity2 activity;
	private final int what;

	SplashCheckCallback(PrivetixSplashActivity2 activity, int what) {
		this.activity = activity;
		this.what = what;
	}

	@Override
	public void onSuccess() {
		activity.handler.sendEmptyMessage(what);
	}

	@Override
	public void onFailure() {
		((SplashHandler) activity.handler).showRetry(activity.MSG_NO_TABS);
	}
}
