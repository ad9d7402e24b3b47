package com.privetix.android.activity;

/** A tap on a work found plays it. */
class WorkClickListener extends ChannelItemListener {
	WorkClickListener(SearchResultActivity activity) {
		super(activity);
	}
}
