package com.privetix.android.activity;

import android.app.Activity;

import com.chance.v4.adapter.CommentAdapter;
import com.chance.v4.util.KeyboardUtils;
import com.privetix.android.entity.CommentInfo;

/** A tap on a comment (not on its reply link) puts the keyboard away. */
class LiveShowItemClickListener implements CommentAdapter.OnItemClickListener {
	private final Activity activity;

	LiveShowItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(CommentInfo comment) {
		KeyboardUtils.hideSoftInput(activity);
	}
}
