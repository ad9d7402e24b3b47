package com.privetix.android.activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.CommentInfo;

/** The live show's comments (a JSON array): the first page replaces the list. */
class LiveShowCommentLoadListener implements PageLoader.Callback {
	private final LiveShowActivity activity;

	LiveShowCommentLoadListener(LiveShowActivity activity) {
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
			activity.commentList.clear();
		}
		if (comments != null) {
			activity.commentList.addAll(comments);
		}
		activity.loadState = 4;
		if (activity.commentList.isEmpty()) {
			activity.showEmptyState();
		} else {
			activity.setAdapterIdle();
		}
	}

	@Override
	public void onFailure(int errorCode) {
		activity.loadState = 4;
		activity.showEmptyState();
	}
}
