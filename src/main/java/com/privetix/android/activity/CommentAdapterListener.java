/*
 * Puts the show's comment box into reply mode for the tapped comment: it records the comment id on
 * the activity, puts the author's nick in the hint and focuses the box.
 */
package com.privetix.android.activity;

import com.chance.v4.adapter.CommentAdapter;
import com.privetix.android.R;
import com.privetix.android.entity.CommentInfo;

/** The reply link of a comment of the show: the next comment posted answers it. */
class CommentAdapterListener implements CommentAdapter.OnReplyListener {
	private final LiveShowActivity2 activity;
	private final CommentAdapter adapter;

	CommentAdapterListener(LiveShowActivity2 activity, CommentAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onReply(CommentInfo comment) {
		activity.replyId = comment.id;
		activity.commentEditText.setHint(activity.getString(R.string.comment_reply_hint, comment.nick));
		activity.commentEditText.requestFocus();
		// The adapter is given the same id and redrawn, so its rows are bound again with the new
		// reply id.
		adapter.setReply(comment.id);
		adapter.notifyDataSetChanged();
	}
}
