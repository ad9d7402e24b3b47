package com.privetix.android.activity;

import android.view.View;

/** The clear button shows only while the search box, holding text, has the focus. */
class SearchKeywordFocusListener implements View.OnFocusChangeListener {
	private final SearchKeyWordActivity2 activity;

	SearchKeywordFocusListener(SearchKeyWordActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean show = hasFocus && activity.keywordInput.length() > 0;
		activity.removeKeywordButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
}
