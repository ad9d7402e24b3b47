/*
 * After each edit of the nickname field, makes the activity's clearButton visible for non-empty
 * text and invisible for an empty field.
 */
package com.privetix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the nickname editor's clear button while there is text to clear. */
class NicknameTextWatcher implements TextWatcher {
	private final ModifyUserInfoNickNameActivity activity;

	NicknameTextWatcher(ModifyUserInfoNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Also runs for text set by code once the watcher is attached, so the button follows a
		// pre-filled nickname too.
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
