package com.privetix.android.activity;

/** Emptying the show's comment box drops the comment it was answering. */
class CommentTextWatcher extends LiveShowCommentWatcher {
	private final LiveShowActivity2 activity;

	CommentTextWatcher(LiveShowActivity2 activity) {
		super(null);
		this.activity = activity;
	}

	@Override
	String replyId() {
		return activity.replyId;
	}

	@Override
	void resetReply() {
		activity.clearComment();
	}
}
