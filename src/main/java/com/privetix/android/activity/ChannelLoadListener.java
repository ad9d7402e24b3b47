/*
 * Turns each loaded page of the channel into the activity's video and menu lists, then shows the
 * grid, or shows the error view when nothing is left to show. Bodies that cannot be parsed go
 * through the same onFailure path as network failures, and both paths update loadState.
 */
package com.privetix.android.activity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.VideoInfo;

/** A page of the channel: {@code bwList} (its videos) and, on the first page, {@code aiList} (its menu). */
class ChannelLoadListener implements PageLoader.Callback {
	private final ChannelActivity activity;

	ChannelLoadListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(boolean firstPage, String rowCount, String body) {
		ArrayList<VideoInfo> videos;
		ArrayList<AdItem> menu;
		// Both arrays are parsed before either list is touched, so a body that isn't JSON leaves
		// the shown lists as they were.
		try {
			JSONObject page = new JSONObject(body);
			videos = activity.parseBwList(page.optJSONArray("bwList"));
			menu = activity.parseAiList(page.optJSONArray("aiList"));
		} catch (JSONException e) {
			onFailure(-1);
			return;
		}
		// Only the first page clears the lists and later pages append, so 20 items plus a next
		// page of 10 gives 30.
		if (firstPage) {
			activity.itemList.clear();
			activity.menuList.clear();
		}
		if (videos != null) {
			activity.itemList.addAll(videos);
		}
		if (menu != null) {
			activity.menuList.addAll(menu);
		}
		activity.pullToRefresh.onRefreshComplete();
		if (activity.itemList.isEmpty()) {
			activity.showErrorView();
			activity.loadState = 2;
			return;
		}
		activity.setupAdapter();
		activity.adapter.notifyDataSetChanged();
		activity.updateLoadingState(false);
		activity.loadState = 4;
	}

	@Override
	public void onFailure(int errorCode) {
		activity.pullToRefresh.onRefreshComplete();
		activity.updateLoadingState(false);
		if (activity.loadState == 3) {
			activity.showErrorView();
			activity.loadState = 2;
		} else {
			activity.loadState = 4;
		}
	}
}
