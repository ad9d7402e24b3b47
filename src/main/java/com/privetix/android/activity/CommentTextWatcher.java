package com.privetix.android.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** Emptying the show's comment box drops the comment it was answering. */
class CommentTextWatcher implements TextWatcher {
	private final LiveShowActivity2 activity;

	/** Set while the reset empties the box itself. */
	private boolean resetting;

	CommentTextWatcher(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!resetting && s.length() == 0 && !TextUtils.isEmpty(activity.replyId)) {
			resetting = true;
			activity.clearComment();
			resetting = false;
		}
	}
}
