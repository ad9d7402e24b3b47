package com.privetix.android.entity;

import org.json.JSONObject;

/** The app-init config ("config" of the appInit answer), as the server gives it. */
public class ConfigEntity {
	public final JSONObject json;

	public ConfigEntity(JSONObject json) {
		this.json = json;
	}
}
