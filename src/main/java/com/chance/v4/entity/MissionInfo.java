package com.chance.v4.entity;

import org.json.JSONObject;

/** A line of the task log: a task done in a game and its coins; status "0" while the reward waits to be collected. */
public class MissionInfo {

	public final String title;
	public final int coins;
	public final String time;
	private final String status;

	public MissionInfo(JSONObject obj) {
		title = obj.optString("title");
		coins = obj.optInt("coins");
		time = obj.optString("time");
		status = obj.optString("status");
	}

	public String getStatus() {
		return status;
	}
}
