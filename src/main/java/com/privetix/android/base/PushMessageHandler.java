/*
 * Receives the Umeng SDK's custom push messages, wraps each in a PushMessage and passes it with
 * the context to the application's handlePushMessage.
 */
package com.privetix.android.base;

import org.json.JSONException;

import android.content.Context;

import com.chance.v4.push.PushMessage;
import com.chance.v4.util.Logger;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/** Turns each push message into the app's own notification for its action. */
class PushMessageHandler extends UmengMessageHandler {
	private final PrivetixApplication app;

	PushMessageHandler(PrivetixApplication app) {
		this.app = app;
	}

	@Override
	public void dealWithCustomMessage(Context context, UMessage message) {
		try {
			app.handlePushMessage(context, new PushMessage(message));
		} catch (JSONException e) {
			// A message whose custom payload cannot be read into a PushMessage is logged with that
			// payload and dropped.
			Logger.warn("PushMessageHandler", "unreadable push message: " + message.custom);
		}
	}
}
