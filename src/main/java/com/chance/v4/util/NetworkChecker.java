package com.chance.v4.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The start-up check: a network is up and the app's start-up config can be had from its server. */
public class NetworkChecker {
	private static final NetworkChecker instance = new NetworkChecker();
	private Callback callback;

	public interface Callback {
		void onSuccess();

		void onFailure();
	}

	public static NetworkChecker getInstance() {
		return instance;
	}

	public void check(Context context, Callback callback) {
		this.callback = callback;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			callback.onFailure();
			return;
		}
		AppInitializer.load(context.getApplicationContext(), callback);
	}

	/** Checks again, telling the callback of the last check. */
	public void retry(Context context) {
		check(context, callback);
	}
}
