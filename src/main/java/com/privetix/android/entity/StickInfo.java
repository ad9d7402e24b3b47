package com.privetix.android.entity;

import org.json.JSONObject;

/** A video pinned to the top of a channel. */
public class StickInfo extends VideoInfo {
	public StickInfo(JSONObject json) {
		super(json);
	}
}
