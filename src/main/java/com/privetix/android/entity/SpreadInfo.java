/*
 * Wraps the page's JSON object without copying its fields. Each getter reads the object again on
 * each call, so later changes to that JSON show through.
 */
package com.privetix.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A promotion page: the game's name, icon, players, description, play button text; banners, products, info lines and groups. */
public class SpreadInfo {
	private final JSONObject o;

	public SpreadInfo(JSONObject o) {
		this.o = o;
	}

	public String getName() {
		return o.optString("name");
	}

	public String getIconUrl() {
		return o.optString("iconUrl");
	}

	public String getJoinCount() {
		return o.optString("joinCount");
	}

	public String getDesc() {
		return o.optString("desc");
	}

	public String getPlayText() {
		return o.optString("playText");
	}

	/**
	 * Banners, products, info items and groups all come from list(), differing only in the key.
	 */
	public List<SpreadProduct> getBanners() {
		return list("banners");
	}

	public List<SpreadProduct> getProducts() {
		return list("products");
	}

	public List<SpreadProduct> getInfoItems() {
		return list("infoItems");
	}

	public List<SpreadProduct> getGroups() {
		return list("groups");
	}

	/**
	 * Builds a new list on every call. Callers may change it without touching this object, but
	 * repeated calls parse the array again. A missing key gives an empty list; otherwise each
	 * array entry becomes one SpreadProduct, in array order.
	 */
	private List<SpreadProduct> list(String key) {
		List<SpreadProduct> items = new ArrayList<SpreadProduct>();
		JSONArray array = o.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(new SpreadProduct(array.optJSONObject(i)));
		}
		return items;
	}
}
