package com.privetix.android.activity;

/** Touching the live show's comments puts the keyboard away. */
class LiveShowListTouchListener extends CommentListTouchListener {
	LiveShowListTouchListener(LiveShowActivity activity) {
		super(activity);
	}
}
