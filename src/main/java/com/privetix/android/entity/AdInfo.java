package com.privetix.android.entity;

import org.json.JSONObject;

/** An ad of the app's own: its image, what a tap does (clickType, link) and, for app ads, the package to get. */
public class AdInfo {
	public String id;
	public String title;
	public String name;
	public String imageUrl;
	public String link;
	public String clickType;
	public String showTime;
	public String packageName;
	public String download;
	/** The search word an ad is shown for (hot keywords and keyword-matched ads). */
	public String keyword;
	public String extra;
	public String fileName;

	public AdInfo(JSONObject o) {
		id = o.optString("id");
		title = o.optString("title");
		name = o.optString("name");
		imageUrl = o.optString("image");
		link = o.optString("link");
		clickType = o.optString("clickType");
		showTime = o.optString("showTime");
		packageName = o.optString("packageName");
		download = o.optString("download");
		keyword = o.optString("keyword");
		extra = o.optString("extra");
		fileName = o.optString("fileName");
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
