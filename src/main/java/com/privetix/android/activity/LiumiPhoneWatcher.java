/*
 * After each edit of the phone number field, makes the activity's clearButton visible while the
 * field has text and invisible when it is empty.
 */
package com.privetix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the clear button while the phone number field has text. */
class LiumiPhoneWatcher implements TextWatcher {
	private final LiumiActivity activity;

	LiumiPhoneWatcher(LiumiActivity activity) {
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
		// INVISIBLE keeps the button's layout space, so the field does not move when the button
		// appears.
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
