/*
 * Shows a confirm dialog in which only the positive button runs the callback; the negative button
 * just closes the dialog.
 */
package com.chance.v4.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privetix.android.R;

/** The "leave the app?" dialog. */
public final class ExitDialogHelper {
	private ExitDialogHelper() {
	}

	public interface Callback {
		void onExit();
	}

	/**
	 * Returns the dialog already shown, so the caller can dismiss it.
	 */
	public static AlertDialog show(Activity activity, final Callback callback) {
		return new AlertDialog.Builder(activity).setMessage(R.string.exit_message)
				.setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExit();
					}
				}).setNegativeButton(R.string.exit_no, null).show();
	}
}
