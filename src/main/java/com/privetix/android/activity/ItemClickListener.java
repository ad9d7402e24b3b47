package com.privetix.android.activity;

/** A tap on a search result plays it. */
class ItemClickListener extends ChannelItemListener {
	ItemClickListener(SearchResultActivity2 activity) {
		super(activity);
	}
}
