/*
 * Merges a page of search results into the result list, refreshes the grid, and updates the count;
 * a body that fails to parse counts as a failure.
 */
package com.privetix.android.activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.VideoInfo;

/** A page of search results (a JSON array of works): the first page replaces the results and gives their count. */
class SearchLoadCallback implements PageLoader.Callback {
	private final SearchResultActivity2 activity;

	SearchLoadCallback(SearchResultActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(boolean firstPage, String rowCount, String body) {
		ArrayList<VideoInfo> items;
		try {
			items = activity.parseItems(new JSONArray(body));
		} catch (JSONException e) {
			// A body that is not a JSON array goes to the failure path with code -1.
			onFailure(-1);
			return;
		}
		// Only the first page clears the list, so later pages append.
		if (firstPage) {
			activity.resultItemList.clear();
		}
		// Null items leave the list as it is, but the views below still refresh.
		if (items != null) {
			activity.resultItemList.addAll(items);
		}
		activity.resultAdapter.notifyDataSetChanged();
		activity.pullToRefreshGrid.onRefreshComplete();
		activity.showLoading(false);
		// The count is the list's size after merging, such as 20 after a first page of 20 and 40
		// after the next; rowCount is not used.
		activity.updateResultState(activity.resultItemList.size());
		activity.searchMode = 4;
	}

	@Override
	public void onFailure(int errorCode) {
		activity.pullToRefreshGrid.onRefreshComplete();
		// The error layout appears only while searchMode is 3; in other modes only the pull is
		// ended.
		if (activity.searchMode == 3) {
			activity.showErrorLayout();
		}
	}
}
