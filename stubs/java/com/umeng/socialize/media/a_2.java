/* Stand-in for the Umeng share SDK's Weibo request listener (not served by any registry): hands the answer on. */
package com.umeng.socialize.media;

import java.util.Collections;

import com.sina.weibo.sdk.net.RequestListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class a_2 implements RequestListener {
	private final UMAuthListener listener;

	a_2(UMAuthListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(String response) {
		listener.onComplete(SHARE_MEDIA.SINA, 0, Collections.singletonMap("response", response));
	}

	@Override
	public void onWeiboException(Exception error) {
		listener.onError(SHARE_MEDIA.SINA, 0, error);
	}
}
