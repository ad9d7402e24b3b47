package com.privetix.android.activity;

import android.app.Dialog;

/** Either button of the system tip closes it, as the Liumi failure dialog's button closes that dialog. */
class TipDialogListener extends LiumiFailDialogListener {
	TipDialogListener(MainActivity activity, Dialog dialog) {
		super(null, dialog);
	}
}
