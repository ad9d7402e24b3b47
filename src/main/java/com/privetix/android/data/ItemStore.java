package com.privetix.android.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.privetix.android.entity.MerchandiseInfo;

/** The credits store's items loaded so far, page after page, and how many the server has in all. */
public class ItemStore {
	public int count;
	public int totalCount;
	public final List<MerchandiseInfo> items = new ArrayList<MerchandiseInfo>();

	/** Takes one page of the server's answer ({"total", "list"}); with reload the items so far are dropped first. */
	public void refreshStore(JSONObject data, boolean reload) {
		if (reload) {
			clear();
		}
		totalCount = data.optInt("total");
		JSONArray list = data.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			items.add(new MerchandiseInfo(list.optJSONObject(i)));
		}
		count = items.size();
	}

	public void clear() {
		items.clear();
		count = 0;
	}
}
