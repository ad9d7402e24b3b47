package com.privetix.android.entity;

import org.json.JSONObject;

/** A time bucket of the offer wall: when it runs and what it is called. */
public class RadioTab {
	public String name;
	public long start;
	public long end;

	public RadioTab(JSONObject o) {
		name = o.optString("name");
		start = o.optLong("start");
		end = o.optLong("end");
	}
}
