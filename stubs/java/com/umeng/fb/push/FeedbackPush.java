/* Stand-in for the Umeng feedback SDK (not served by any registry): feedback replies are never pushed here. */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
	private static final FeedbackPush instance = new FeedbackPush();

	public static FeedbackPush getInstance(Context context) {
		return instance;
	}

	public void init(boolean enable) {
	}
}
