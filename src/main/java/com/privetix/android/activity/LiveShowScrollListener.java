package com.privetix.android.activity;

/** The live show's comments scrolled down offer the back-to-top button. */
class LiveShowScrollListener extends CommentScrollListener {
	LiveShowScrollListener(LiveShowActivity activity) {
		super(activity);
	}
}
