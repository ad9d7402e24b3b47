/*
 * Marks a comment as the reply target. Its id goes to the activity's replyTargetId for the next
 * post, and the box's hint names the comment's nick.
 */
package com.privetix.android.activity;

import com.chance.v4.adapter.CommentAdapter;
import com.privetix.android.R;
import com.privetix.android.entity.CommentInfo;

/** The reply link of a comment: the next comment posted answers it. */
class LiveShowReplyListener implements CommentAdapter.OnReplyListener {
	private final LiveShowActivity activity;
	private final CommentAdapter adapter;

	LiveShowReplyListener(LiveShowActivity activity, CommentAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onReply(CommentInfo comment) {
		activity.replyTargetId = comment.id;
		activity.commentEdit.setHint(activity.getString(R.string.comment_reply_hint, comment.nick));
		activity.commentEdit.requestFocus();
		// The adapter gets the id too and is redrawn, so the list reflects the new reply target.
		adapter.setReply(comment.id);
		adapter.notifyDataSetChanged();
	}
}
