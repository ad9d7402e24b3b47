package com.chance.v4.push;

import org.json.JSONException;
import org.json.JSONObject;

import com.umeng.message.entity.UMessage;

/** A push message as the app reads it: its custom payload (action, title, content, remind, data, memo). */
public class PushMessage {
	public final String custom;

	public PushMessage(UMessage message) {
		custom = message.custom;
	}

	/** The payload as JSON. */
	public JSONObject getRaw() {
		try {
			return new JSONObject(custom);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
