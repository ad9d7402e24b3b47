/* Stand-in for the Weibo SDK (sign-in service, not served by any registry): told how a request went. */
package com.sina.weibo.sdk.net;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(Exception error);
}
