package com.privetix.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A promotion page: the product's icon, name, players and text, its banners, pictures, ticker and info groups. */
public class SpreadInfo {
	private final JSONObject json;

	public SpreadInfo(JSONObject json) {
		this.json = json;
	}

	private List<SpreadProduct> items(String key) {
		JSONArray array = json.optJSONArray(key);
		List<SpreadProduct> list = new ArrayList<SpreadProduct>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new SpreadProduct(array.optJSONObject(i)));
		}
		return list;
	}

	public String getIconUrl() {
		return json.optString("icon");
	}

	public String getName() {
		return json.optString("name");
	}

	public String getJoinCount() {
		return json.optString("joinCount");
	}

	public String getDesc() {
		return json.optString("desc");
	}

	public String getPlayText() {
		return json.optString("playText");
	}

	public List<SpreadProduct> getBanners() {
		return items("banners");
	}

	public List<SpreadProduct> getProducts() {
		return items("products");
	}

	public List<SpreadProduct> getInfoItems() {
		return items("infoItems");
	}

	public List<SpreadProduct> getGroups() {
		return items("groups");
	}
}
