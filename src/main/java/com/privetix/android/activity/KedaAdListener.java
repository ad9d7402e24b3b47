package com.privetix.android.activity;

import android.graphics.Bitmap;

import com.chance.v4.manager.KedaAdManager;

/** The iFlytek ad's answer: the ad shows for the ad time, or the splash times out. */
class KedaAdListener implements KedaAdManager.Listener {
	private final PrivetixSplashActivity2 activity;

	KedaAdListener(PrivetixSplashActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded(Bitmap ad) {
		activity.adBitmap = ad;
		activity.adImage.setImageBitmap(ad);
		activity.handler.sendEmptyMessage(activity.MSG_SHOW_AD);
		activity.handler.sendEmptyMessageDelayed(activity.MSG_AD_DONE, activity.adDurationMs);
	}

	@Override
	public void onAdFailed() {
		activity.handler.sendEmptyMessage(activity.MSG_TIMEOUT);
	}
}
