/*
 * Handles the image loader's result for the splash ad picture and drives the splash through its
 * handler messages.
 */
package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The own splash ad's image: once loaded the ad shows for its time, and taps on it (click types 1-9) count. */
class AdImageLoadListener extends SimpleImageLoadingListener {
	private final PrivetixSplashActivity2 activity;
	private final int clickType;

	AdImageLoadListener(PrivetixSplashActivity2 activity, int clickType) {
		this.activity = activity;
		this.clickType = clickType;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Kept on the activity, which reads it there.
		activity.adBitmap = loadedImage;
		// Any other click type leaves the image and the button without a click handler, so the ad
		// cannot be tapped.
		if (clickType >= 1 && clickType <= 9) {
			View.OnClickListener click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.onAdClicked(activity.adInfo);
				}
			};
			activity.adImage.setOnClickListener(click);
			activity.adClickButton.setOnClickListener(click);
		}
		// Shows the ad now and schedules its end after adDurationMs; for example, 3000 sends
		// MSG_AD_DONE three seconds later.
		activity.handler.sendEmptyMessage(activity.MSG_SHOW_AD);
		activity.handler.sendEmptyMessageDelayed(activity.MSG_AD_DONE, activity.adDurationMs);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load sends the timeout message instead of showing the ad.
		activity.handler.sendEmptyMessage(activity.MSG_TIMEOUT);
	}
}
