package com.privetix.android.activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.CommentInfo;

/** The show's comments (a JSON array): the first page replaces the list. */
class CommentLoadCallback implements PageLoader.Callback {
	private final LiveShowActivity2 activity;

	CommentLoadCallback(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(boolean firstPage, String rowCount, String body) {
		ArrayList<CommentInfo> comments;
		try {
			comments = activity.parseComments(new JSONArray(body));
		} catch (JSONException e) {
			comments = null;
		}
		if (firstPage) {
			activity.comments.clear();
		}
		if (comments != null) {
			activity.comments.addAll(comments);
		}
		activity.loadState = 4;
		if (activity.comments.isEmpty()) {
			activity.setAdapterEmptyState();
		} else {
			activity.resetAdapterFlags();
		}
	}

	@Override
	public void onFailure(int errorCode) {
		activity.loadState = 4;
		activity.setAdapterEmptyState();
	}
}
