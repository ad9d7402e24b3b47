package com.chance.v4.splash;

import android.app.Activity;

/** Decides what the splash screen shows and when it goes on. */
public interface SplashPresenter {
	void attach(Activity activity, SplashView view);

	void onResume();

	void onPause();

	void onDestroy();

	/** "Skip": goes on at once. */
	void jumpAd();

	/** A tap on the ad: opens its page. */
	void showDetail(Activity activity, SplashView view);

	void retry(Activity activity);
}
