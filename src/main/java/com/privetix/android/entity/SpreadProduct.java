package com.privetix.android.entity;

import org.json.JSONObject;

/** An item of a promotion page: a banner, a product picture, a ticker line or an info group (title and text). */
public class SpreadProduct {
	private final String title;
	private final String imageUrl;
	private final String link;
	private final String text;

	public SpreadProduct(JSONObject json) {
		title = json.optString("title");
		imageUrl = json.optString("image");
		link = json.optString("link");
		text = json.optString("text");
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

	public String getText() {
		return text;
	}
}
