/*
 * Runs the older splash screen's steps as handler messages whose codes are fields of the activity.
 * Checks the tabs, retrying through a tappable tip, and prepares the ad config once. It shows the
 * start ad, then enters the main screen when the ad ends or a time-out fires.
 */
package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privetix.android.R;

/** The steps of the older splash screen: tabs check, ad sources, ad shown, time out, enter the main screen. */
class SplashHandler extends Handler {
	private final PrivetixSplashActivity2 activity;

	SplashHandler(PrivetixSplashActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages still queued after the screen is destroyed are dropped instead of touching its
		// views.
		if (activity.destroyed) {
			return;
		}
		int what = msg.what;
		if (what == activity.MSG_NO_TABS) {
			showTip(R.string.splash_loading, true);
			// The loading tip shows while the ad step runs with MSG_CHECK_TABS as its follow-up.
			activity.sendOrLoadAd(activity.MSG_CHECK_TABS);
		} else if (what == activity.MSG_CHECK_TABS) {
			if (activity.hasMainTabs()) {
				activity.tipView.setVisibility(View.GONE);
				activity.enterMain();
			} else {
				// Without tabs the retry tip resends MSG_NO_TABS, so the check repeats only when
				// the user taps.
				showRetry(activity.MSG_NO_TABS);
			}
		} else if (what == activity.MSG_ENTER_MAIN) {
			// The flag makes prepareAdConfig run only once, however often MSG_ENTER_MAIN arrives.
			if (!activity.guanfangChecked) {
				activity.hasGuanfangAd = activity.prepareAdConfig();
				activity.guanfangChecked = true;
			}
			// adShowing, set by MSG_SHOW_AD, keeps a second start ad from showing.
			if (!activity.adShowing) {
				activity.showStartAd();
			}
		} else if (what == activity.MSG_SHOW_GUANFANG) {
			activity.loadSplashAd();
		} else if (what == activity.MSG_SHOW_KEDA) {
			activity.loadKedaAd("keda");
		} else if (what == activity.MSG_SHOW_AD) {
			activity.adShowing = true;
			activity.adContainer.setVisibility(View.VISIBLE);
			activity.adContainer.startAnimation(activity.animIn);
		} else if (what == activity.MSG_AD_DONE || what == activity.MSG_TIMEOUT || what == activity.MSG_TIMEOUT_ALT) {
			if (!activity.adClickPending) {
				activity.enterMain();
			}
		}
	}

	private void showTip(int text, boolean loading) {
		activity.tipView.setVisibility(View.VISIBLE);
		activity.tipText.setText(text);
		activity.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/** The tip offers a retry, which sends the given step again. */
	void showRetry(final int what) {
		showTip(R.string.splash_retry, false);
		activity.tipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is removed before sending, so repeated taps send the step only
				// once.
				activity.tipView.setOnClickListener(null);
				sendEmptyMessage(what);
			}
		});
	}
}
