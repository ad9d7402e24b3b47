/* Stand-in for a page-statistics SDK (a hosted service, not served by any registry): it counts nothing here. */
package com.analytics.agent;

import android.content.Context;

public final class PageStats {
	private PageStats() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
