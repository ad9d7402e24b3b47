package com.privetix.android.activity;

/** The search box's clear button shows while the box holds text. */
class SearchKeywordTextWatcher extends KeywordWatcher {
	SearchKeywordTextWatcher(SearchKeyWordActivity2 activity) {
		super(activity.removeKeywordButton);
	}
}
