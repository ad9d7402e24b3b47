/*
 * Stand-in for the Umeng push SDK (not served by any registry). There is no push service here: it keeps the
 * message handler the app sets, so that a message handed to it takes the app's own path, and registers nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private UmengMessageHandler messageHandler;
	private boolean enabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}

	public void onAppStart() {
	}

	public void enable() {
		enabled = true;
	}

	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
	}
}
