package com.privetix.android.entity;

import org.json.JSONObject;

/** A video card as the card API gives it; its URL is the video's stream. */
public class CardInfo extends VideoInfo {
	public CardInfo() {
	}

	public CardInfo(JSONObject json) {
		super(json);
	}

	public String getUrl() {
		return flv;
	}
}
