/*
 * Sets a clear button's visibility from the search box's text length after each edit. The activity
 * constructor only passes the result screen's remove-keyword icon to the view constructor.
 */
package com.privetix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The search box's clear button shows while the box holds text. */
class KeywordWatcher implements TextWatcher {
	private final View clearButton;

	KeywordWatcher(SearchResultActivity2 activity) {
		this(activity.removeKeyWordIcon);
	}

	KeywordWatcher(View clearButton) {
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE rather than GONE keeps the button's space, so the search box's layout does not
		// shift as text comes and goes.
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
