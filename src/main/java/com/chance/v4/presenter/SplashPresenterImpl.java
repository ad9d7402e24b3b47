/*
 * Drives the splash through one timed deadline. attach shows the default splash and a loading tip,
 * then fetches the ad description; a missing image or any failure schedules the default time, and
 * otherwise loadAd fetches the picture and schedules the ad's own time. scheduleFinish stores the
 * deadline in finishAt and posts finishTask, which onPause removes and onResume posts again for
 * whatever time is left. finishTask polls the start-up check and calls onSplashFinish at most
 * once, guarded by finished and by a non-null view.
 */
package com.chance.v4.presenter;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.splash.SplashPresenter;
import com.chance.v4.splash.SplashView;
import com.chance.v4.util.Logger;
import com.chance.v4.util.NetworkChecker;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;

/**
 * The splash screen's logic: shows the default splash, or the splash ad the server gives, for its time (default
 * 2 s, at most 10 s), then goes on once the start-up check has passed; "skip" goes on at once.
 */
public class SplashPresenterImpl implements SplashPresenter {
	private static final String TAG = "SplashPresenterImpl";
	static final long DEFAULT_TIME = 2000;
	static final long MAX_TIME = 10000;
	static final long WAIT_STEP = 500;
	/**
	 * Matches SplashView.showTip's state 1, the loading tip.
	 */
	private static final int STATE_LOADING = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private SplashView view;
	private String adLink;
	/** When the splash goes on (uptime millis), 0 while not yet known. */
	private long finishAt;
	/**
	 * Set once the view is told to finish, so a direct run by jumpAd and a still-posted run can't
	 * finish twice.
	 */
	private boolean finished;

	private final Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			if (finished || view == null) {
				return;
			}
			if (NetworkChecker.getInstance().hasPassed()) {
				finished = true;
				view.onSplashFinish();
			} else {
				// Keeps polling every WAIT_STEP while the check has not passed; the splash
				// outlasts its time until then.
				handler.postDelayed(this, WAIT_STEP);
			}
		}
	};

	@Override
	public void attach(Activity activity, SplashView view) {
		this.activity = activity;
		this.view = view;
		view.showDefaultSplash();
		view.showTip(STATE_LOADING, activity.getString(R.string.splash_loading));
		HttpClient2.get(splashAdUrl(), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] response) {
				try {
					JSONObject ad = new JSONObject(new String(response, "UTF-8"));
					String image = ad.optString("image");
					if (TextUtils.isEmpty(image)) {
						scheduleFinish(DEFAULT_TIME);
					} else {
						loadAd(image, ad.optString("link"), ad.optLong("showTime", DEFAULT_TIME));
					}
				} catch (Exception e) {
					// A body that isn't JSON takes the same path as a failed request: the default
					// time.
					onFailure(e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Logger.warn(TAG, "no splash ad: " + error);
				scheduleFinish(DEFAULT_TIME);
			}
		});
	}

	static String splashAdUrl() {
		return "http://m.videoportal.example/mobile/apps/splash_appid-" + PrivetixApplication.appId + ".html";
	}

	private void loadAd(String image, final String link, final long showTime) {
		HttpClient2.get(image, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] response) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
				if (bitmap != null && view != null) {
					adLink = link;
					view.showAd(bitmap);
				}
				// Clamped into 0..MAX_TIME: 15000 gives 10000, -300 gives 0.
				scheduleFinish(Math.min(Math.max(showTime, 0), MAX_TIME));
			}

			@Override
			public void onFailure(Throwable error) {
				scheduleFinish(DEFAULT_TIME);
			}
		});
	}

	private void scheduleFinish(long delay) {
		finishAt = SystemClock.uptimeMillis() + delay;
		handler.postDelayed(finishTask, delay);
	}

	@Override
	public void onResume() {
		// 0 means the ad answer is still pending, so nothing is reposted yet. With finishAt 3000,
		// resuming at 2500 posts a 500 ms delay, and resuming at 3500 posts 0.
		if (finishAt > 0) {
			handler.removeCallbacks(finishTask);
			handler.postDelayed(finishTask, Math.max(0, finishAt - SystemClock.uptimeMillis()));
		}
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(finishTask);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(finishTask);
		// With view null, any finishTask still queued returns at once, and a late image is not
		// shown.
		view = null;
	}

	@Override
	public void jumpAd() {
		handler.removeCallbacks(finishTask);
		// If the activity pauses and resumes after the skip, onResume posts the task with no
		// delay.
		finishAt = SystemClock.uptimeMillis();
		finishTask.run();
	}

	@Override
	public void showDetail(Activity activity, SplashView view) {
		// adLink is set only once an ad picture was shown, so a tap on the default splash does
		// nothing.
		if (TextUtils.isEmpty(adLink)) {
			return;
		}
		// back from the ad's page, the splash goes on at once
		finishAt = SystemClock.uptimeMillis();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adLink)));
	}

	@Override
	public void retry(Activity activity) {
		view.showTip(STATE_LOADING, activity.getString(R.string.splash_loading));
		// The pending finishTask polls again and goes on once this check passes.
		NetworkChecker.getInstance().retry(activity);
	}
}
