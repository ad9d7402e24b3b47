package com.privetix.android.activity;

import com.chance.v4.common.DialogHelper;

/** Once confirmed, the special keyword is searched like any other. */
class SpecialKeywordCallback implements DialogHelper.Callback {
	private final SearchKeyWordActivity2 activity;
	private final String keyword;

	SpecialKeywordCallback(SearchKeyWordActivity2 activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onConfirm() {
		activity.startSearch(keyword, -1);
	}
}
