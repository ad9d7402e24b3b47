/*
 * Merges a page of searched works into the work list, refreshes the grid, and shows the count; an
 * unparsable body is handled as a failure.
 */
package com.privetix.android.activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.VideoInfo;

/** A page of search results (a JSON array of works): the first page replaces the works and gives their count. */
class SearchLoaderListener implements PageLoader.Callback {
	private final SearchResultActivity activity;

	SearchLoaderListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(boolean firstPage, String rowCount, String body) {
		ArrayList<VideoInfo> works;
		try {
			works = activity.parseWorks(new JSONArray(body));
		} catch (JSONException e) {
			// An unparsable body falls through to onFailure with -1.
			onFailure(-1);
			return;
		}
		// Only the first page replaces the works; later pages are appended after them.
		if (firstPage) {
			activity.workList.clear();
		}
		// Null results append nothing but still refresh the grid and the count.
		if (works != null) {
			activity.workList.addAll(works);
		}
		activity.resultAdapter.notifyDataSetChanged();
		activity.pullToRefreshGrid.onRefreshComplete();
		activity.showLoading(false);
		// The count shown is the list size after merging, such as 20 and then 40, not rowCount.
		activity.showResultCount(activity.workList.size());
		activity.searchMode = 4;
	}

	@Override
	public void onFailure(int errorCode) {
		activity.pullToRefreshGrid.onRefreshComplete();
		// The error view appears only while searchMode is 3.
		if (activity.searchMode == 3) {
			activity.showError();
		}
	}
}
