/*
 * Shows a modal confirmation with confirm and cancel buttons. Only the confirm button reaches the
 * caller's callback.
 */
package com.chance.v4.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privetix.android.R;

/** The confirmation a special search keyword asks for before its results show. */
public final class DialogHelper {
	public interface Callback {
		void onConfirm();
	}

	private DialogHelper() {
	}

	/**
	 * The callback must not be null, since the confirm button calls it without a check.
	 */
	public static void show(Activity activity, final Callback callback) {
		new AlertDialog.Builder(activity).setMessage(R.string.special_keyword_confirm)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirm();
					}
				}).setNegativeButton(R.string.cancel_btn, null).show();
	}
}
