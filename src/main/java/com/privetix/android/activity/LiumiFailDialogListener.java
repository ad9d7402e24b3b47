package com.privetix.android.activity;

import android.app.Dialog;
import android.view.View;

/** Closes the failure dialog; the user may try again. */
class LiumiFailDialogListener implements View.OnClickListener {
	private final Dialog dialog;

	LiumiFailDialogListener(LiumiActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
