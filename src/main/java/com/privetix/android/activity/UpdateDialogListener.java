package com.privetix.android.activity;

import android.app.Dialog;
import android.view.View;

import com.privetix.android.R;

/** The update offer's buttons: OK downloads the new version, both close the offer. */
class UpdateDialogListener implements View.OnClickListener {
	private final MySettingsActivity activity;
	private final Dialog dialog;

	UpdateDialogListener(MySettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == R.id.btn_ok) {
			activity.startDownload();
		}
	}
}
