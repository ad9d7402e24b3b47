/* Stand-in for the iFlytek (Keda) splash ad SDK (an ad service, not served by any registry): it has no ad to show. */
package com.chance.v4.manager;

import android.app.Activity;
import android.graphics.Bitmap;

public class KedaAdManager {
	private static final KedaAdManager instance = new KedaAdManager();

	public interface Listener {
		void onAdLoaded(Bitmap ad);

		void onAdFailed();
	}

	public static KedaAdManager getInstance() {
		return instance;
	}

	public void request(Activity activity, Listener listener) {
		listener.onAdFailed();
	}
}
