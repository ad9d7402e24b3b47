/*
 * Loads the idol's works from a body that is a bare JSON array of videos; the first page clears
 * the list and later pages append. After each page it notifies the list's adapter and ends the
 * pull refresh. It shows the error when the list is empty and finally sets loadState to 4.
 */
package com.privetix.android.activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.VideoInfo;

/** A page of the idol's works (a JSON array of videos); the first page replaces the list. */
class IdolLoadListener implements PageLoader.Callback {
	private final IdolActivity activity;

	IdolLoadListener(IdolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(boolean firstPage, String rowCount, String body) {
		ArrayList<VideoInfo> videos;
		try {
			videos = activity.parseVideos(new JSONArray(body));
		} catch (JSONException e) {
			onFailure(-1);
			return;
		}
		if (firstPage) {
			activity.videoList.clear();
		}
		if (videos != null) {
			activity.videoList.addAll(videos);
		}
		// With header views the list holds a HeaderViewListAdapter wrapper, so the wrapped adapter
		// is taken out before notifyDataSetChanged is called.
		ListAdapter adapter = activity.listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		((BaseAdapter) adapter).notifyDataSetChanged();
		activity.pullRefreshList.onRefreshComplete();
		if (activity.videoList.isEmpty()) {
			activity.showError();
		} else {
			activity.showState(false);
		}
		activity.loadState = 4;
	}

	@Override
	public void onFailure(int errorCode) {
		activity.pullRefreshList.onRefreshComplete();
		activity.showState(false);
		if (activity.loadState == 3) {
			activity.showError();
		}
		activity.loadState = 4;
	}
}
