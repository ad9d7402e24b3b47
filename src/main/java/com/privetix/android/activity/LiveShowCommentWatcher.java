package com.privetix.android.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.chance.v4.adapter.CommentAdapter;

/** Emptying the comment box drops the comment it was answering. */
class LiveShowCommentWatcher implements TextWatcher {
	private final LiveShowActivity activity;
	/** Set while the reset empties the box itself. */
	private boolean resetting;

	LiveShowCommentWatcher(LiveShowActivity activity) {
		this.activity = activity;
	}

	/** The id of the comment being answered. */
	String replyId() {
		return activity.replyTargetId;
	}

	void resetReply() {
		activity.resetCommentInput((CommentAdapter) activity.commentListView.getAdapter());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!resetting && s.length() == 0 && !TextUtils.isEmpty(replyId())) {
			resetting = true;
			resetReply();
			resetting = false;
		}
	}
}
