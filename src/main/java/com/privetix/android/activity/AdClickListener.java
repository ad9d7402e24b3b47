package com.privetix.android.activity;

/** A tap on an ad among the search results opens its page. */
class AdClickListener extends ChannelAdItemListener {
	AdClickListener(SearchResultActivity activity) {
		super(activity);
	}
}
