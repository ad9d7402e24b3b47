/*
 * Wired to the nickname screen's clear button, it sets the editor's text to empty, which reaches
 * any text watchers as a normal edit.
 */
package com.privetix.android.activity;

import android.view.View;

/** Clears the nickname editor. */
class ClearClickListener implements View.OnClickListener {
	private final ModifyUserInfoNickNameActivity activity;

	ClearClickListener(ModifyUserInfoNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.nicknameEdit.setText("");
	}
}
