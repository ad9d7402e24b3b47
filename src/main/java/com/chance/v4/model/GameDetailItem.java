package com.chance.v4.model;

import org.json.JSONObject;

/** A line of a game's detail page: a task that earns coins, or a note; sort gives its place. */
public class GameDetailItem {

	public final String title;
	public final String content;
	public final int coins;
	public final int sort;

	public GameDetailItem(JSONObject obj) {
		title = obj.optString("title");
		content = obj.optString("content");
		coins = obj.optInt("coins");
		sort = obj.optInt("sort");
	}
}
