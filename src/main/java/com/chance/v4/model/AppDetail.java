package com.chance.v4.model;

import org.json.JSONObject;

/** A game of the games server as its detail page shows it. */
public class AppDetail {

	public final String appId;
	public final String packageName;
	public final String downloadUrl;
	public final String description;
	public final int coins;
	private final String name;

	public AppDetail(JSONObject obj) {
		appId = obj.optString("appId");
		name = obj.optString("name");
		packageName = obj.optString("packageName");
		downloadUrl = obj.optString("downloadUrl");
		description = obj.optString("description");
		coins = obj.optInt("coins");
	}

	public String getName() {
		return name;
	}
}
