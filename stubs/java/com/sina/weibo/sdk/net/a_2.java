/*
 * Stand-in for the Weibo SDK's request runner (a sign-in service, not served by any registry and not rebuilt): no
 * Weibo server answers here, so every request reports that the account is not signed in.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;

public class a_2 {
	public a_2(Context context) {
	}

	public void a(String url, f params, String method, RequestListener listener) {
		listener.onWeiboException(new IllegalStateException("not signed in to Weibo"));
	}
}
