package com.privetix.android.entity;

import org.json.JSONObject;

/** An ad or menu entry of a list: its title, image and the page a tap opens. */
public class AdItem {
	public String title;
	public String image;
	public String link;

	public AdItem(JSONObject json) {
		title = json.optString("title");
		image = json.optString("image");
		link = json.optString("link");
	}
}
