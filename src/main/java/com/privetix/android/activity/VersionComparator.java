package com.privetix.android.activity;

import java.util.Comparator;

import org.json.JSONObject;

/** Orders the versions of the update notes newest first. */
class VersionComparator implements Comparator<JSONObject> {
	VersionComparator(UpdateActivityHor activity) {
	}

	@Override
	public int compare(JSONObject a, JSONObject b) {
		return b.optInt("version") - a.optInt("version");
	}
}
