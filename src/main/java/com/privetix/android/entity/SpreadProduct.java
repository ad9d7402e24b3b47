package com.privetix.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One item of a promotion page: a banner, a product or an info line (title, image, link), or an info group with its lines. */
public class SpreadProduct {
	private final String title;
	private final String image;
	private final String link;
	private final List<String> lines = new ArrayList<String>();

	public SpreadProduct(JSONObject o) {
		title = o.optString("title");
		image = o.optString("image");
		link = o.optString("link");
		JSONArray array = o.optJSONArray("lines");
		for (int i = 0; array != null && i < array.length(); i++) {
			lines.add(array.optString(i));
		}
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}

	public List<String> getLines() {
		return lines;
	}
}
