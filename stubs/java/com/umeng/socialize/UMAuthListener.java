/* Stand-in for the Umeng share SDK (not served by any registry): told how a sign-in went. */
package com.umeng.socialize;

import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMAuthListener {
	void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

	void onError(SHARE_MEDIA platform, int action, Throwable error);

	void onCancel(SHARE_MEDIA platform, int action);
}
