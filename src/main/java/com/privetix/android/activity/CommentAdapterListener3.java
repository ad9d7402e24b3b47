package com.privetix.android.activity;

/** A tap on a comment of the show (not on its reply link) puts the keyboard away. */
class CommentAdapterListener3 extends LiveShowItemClickListener {
	CommentAdapterListener3(LiveShowActivity2 activity) {
		super(activity);
	}
}
