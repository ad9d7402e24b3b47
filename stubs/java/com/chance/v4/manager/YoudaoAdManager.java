/* Stand-in for the Youdao splash ad SDK (an ad service, not served by any registry): it asks for no ad. */
package com.chance.v4.manager;

import android.app.Activity;

public class YoudaoAdManager {
	private static final YoudaoAdManager instance = new YoudaoAdManager();

	public static YoudaoAdManager getInstance() {
		return instance;
	}

	public void request(Activity activity) {
	}

	public void release() {
	}
}
