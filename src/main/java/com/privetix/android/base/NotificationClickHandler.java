package com.privetix.android.base;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/** A tap on a push service notification with a custom action takes the same route as a push message. */
class NotificationClickHandler extends UmengNotificationClickHandler {
	private final PrivetixApplication app;

	NotificationClickHandler(PrivetixApplication app) {
		this.app = app;
	}

	@Override
	public void dealWithCustomAction(Context context, UMessage message) {
		app.messageHandler.dealWithCustomMessage(context, message);
	}
}
