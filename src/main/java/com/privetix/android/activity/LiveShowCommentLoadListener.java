/*
 * Receives pages of live show comments from the PageLoader, parses them through the activity and
 * keeps the activity's commentList: a first page clears the list first, and later pages append to
 * it. Both success and failure set loadState to 4, then show the empty row or the idle list
 * depending on whether commentList is empty.
 */
package com.privetix.android.activity;

import java.util.ArrayList;
import java.util.List;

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

	ArrayList<CommentInfo> parse(JSONArray comments) {
		return activity.parseComments(comments);
	}

	List<CommentInfo> comments() {
		return activity.commentList;
	}

	/** Shows the comments, or the empty row. */
	void showComments(boolean empty) {
		activity.loadState = 4;
		if (empty) {
			activity.showEmptyState();
		} else {
			activity.setAdapterIdle();
		}
	}

	@Override
	public void onSuccess(boolean firstPage, String rowCount, String body) {
		ArrayList<CommentInfo> comments;
		try {
			comments = parse(new JSONArray(body));
		} catch (JSONException e) {
			// An unparsable body counts as no comments, but a first page still clears the list.
			comments = null;
		}
		if (firstPage) {
			comments().clear();
		}
		if (comments != null) {
			comments().addAll(comments);
		}
		showComments(comments().isEmpty());
	}

	@Override
	public void onFailure(int errorCode) {
		// A failure leaves the loaded comments in place, so the empty row shows only when nothing
		// was loaded before.
		showComments(comments().isEmpty());
	}
}
