/* Stand-in for the Umeng share SDK (not served by any registry): a share service that keeps what is to be shared
   and shares nothing: the share is reported as not done (eCode 40000, cancelled). */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {
	public static final int CANCELLED = 40000;
	/** What a share to one platform reports: cancelled, unless a test sets another code (200: shared). */
	public static int postResult = CANCELLED;

	final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(CANCELLED);
	}

	public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(postResult);
	}
}
