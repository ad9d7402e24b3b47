/*
 * Plugs the show screen into the shared comment loader. Parsing, the list that gets filled and the
 * way the outcome is shown all go through the activity held here, while the parent gets null.
 */
package com.privetix.android.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.privetix.android.entity.CommentInfo;

/** The show's comments (a JSON array): the first page replaces the list. */
class CommentLoadCallback extends LiveShowCommentLoadListener {
	private final LiveShowActivity2 activity;

	CommentLoadCallback(LiveShowActivity2 activity) {
		super(null);
		this.activity = activity;
	}

	@Override
	ArrayList<CommentInfo> parse(JSONArray comments) {
		return activity.parseComments(comments);
	}

	@Override
	List<CommentInfo> comments() {
		return activity.comments;
	}

	@Override
	void showComments(boolean empty) {
		activity.loadState = 4;
		if (empty) {
			activity.setAdapterEmptyState();
		} else {
			activity.resetAdapterFlags();
		}
	}
}
