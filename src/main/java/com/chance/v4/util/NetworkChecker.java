package com.chance.v4.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/** The start-up check: a network is up and the app's start-up config can be had from its server. */
public class NetworkChecker {
	private static final NetworkChecker instance = new NetworkChecker();
	private Callback callback;
	private volatile boolean passed;

	public interface Callback {
		void onSuccess();

		void onFailure();
	}

	public static NetworkChecker getInstance() {
		return instance;
	}

	public void check(Context context, final Callback callback) {
		this.callback = callback;
		passed = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			// told later, as a check over the network would be
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					NetworkChecker.this.callback.onFailure();
				}
			});
			return;
		}
		AppInitializer.load(context.getApplicationContext(), new Callback() {
			@Override
			public void onSuccess() {
				passed = true;
				callback.onSuccess();
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}
		});
	}

	/** True once the last check has passed. */
	public boolean hasPassed() {
		return passed;
	}

	/** Checks again, telling the callback of the last check. */
	public void retry(Context context) {
		check(context, callback);
	}
}
