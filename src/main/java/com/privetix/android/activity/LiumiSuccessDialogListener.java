/*
 * On a tap, dismisses the success dialog and then finishes the exchange activity.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.view.View;

/** Closes the success dialog and the exchange screen. */
class LiumiSuccessDialogListener implements View.OnClickListener {
	private final LiumiActivity activity;
	private final Dialog dialog;

	LiumiSuccessDialogListener(LiumiActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before finish keeps the dialog from outliving its activity's window.
		dialog.dismiss();
		activity.finish();
	}
}
