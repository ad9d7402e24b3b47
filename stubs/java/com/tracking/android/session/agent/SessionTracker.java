/* Stand-in for a session-analytics SDK (a hosted service, not served by any registry): it tracks nothing here. */
package com.tracking.android.session.agent;

import android.content.Context;

public final class SessionTracker {
	private SessionTracker() {
	}

	public static void start(Context context) {
	}

	public static void stop(Context context) {
	}
}
