package com.chance.v4.splash;

import android.graphics.Bitmap;
import android.view.View;

/** The splash screen as its presenter drives it. */
public interface SplashView {
	void showDefaultSplash();

	void showAd(Bitmap ad);

	void onSplashFinish();

	/** state: 1 loading, 2 retry, 3 hidden. */
	void showTip(int state, String msg);

	View getAdView();
}
