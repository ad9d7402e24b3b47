package com.privetix.android.activity;

/** The search box's clear button shows while the box holds text. */
class ResultKeywordTextWatcher extends KeywordWatcher {
	ResultKeywordTextWatcher(SearchResultActivity activity) {
		super(activity.removeKeywordButton);
	}
}
