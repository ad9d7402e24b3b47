/*
 * Fills the topic's grid page by page. The body must be a JSON object: its video array is
 * appended, and on the first page only its focus array replaces the focus list. An empty list
 * after merging shows the error view; otherwise the adapter is set up and refreshed.
 */
package com.privetix.android.activity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.chance.v4.net.PageLoader;
import com.chance.v4.util.HttpUtils;
import com.privetix.android.entity.VideoInfo;

/** A page of the topic: {@code video} and {@code focus} arrays; the first page replaces the grid. */
class GanhuoLoadListener implements PageLoader.Callback {
	private final GanhuoActivity activity;

	GanhuoLoadListener(GanhuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(boolean firstPage, String rowCount, String body) {
		JSONObject page;
		// A body that is not JSON goes through onFailure, and both lists stay untouched.
		try {
			page = new JSONObject(body);
		} catch (JSONException e) {
			onFailure(-1);
			return;
		}
		ArrayList<VideoInfo> videos = activity.parseVideos(page.optJSONArray("video"));
		if (firstPage) {
			activity.videoList.clear();
			activity.focusList.clear();
			activity.focusList.addAll(HttpUtils.parseFocus(page.optJSONArray("focus")));
		}
		if (videos != null) {
			activity.videoList.addAll(videos);
		}
		activity.refreshLayout.onRefreshComplete();
		if (activity.videoList.isEmpty()) {
			activity.showErrorView();
			return;
		}
		activity.setupAdapter();
		activity.adapter.notifyDataSetChanged();
		activity.updateLoadingState(false);
		activity.loadMode = 4;
	}

	@Override
	public void onFailure(int errorCode) {
		activity.refreshLayout.onRefreshComplete();
		// Only when loadMode is 3 does a failure show the error view; a pull refresh sets it to 1,
		// so the current grid stays.
		if (activity.loadMode == 3) {
			activity.showErrorView();
		}
		activity.loadMode = 4;
	}
}
