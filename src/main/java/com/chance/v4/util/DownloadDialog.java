/*
 * Asks in a modal dialog whether to download a named app and passes the answer to a Listener; back
 * and outside touches do not close it.
 */
package com.chance.v4.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privetix.android.R;

/** Asks whether to download an advertised app. */
public final class DownloadDialog {
	private DownloadDialog() {
	}

	public interface Listener {
		void onConfirm();

		void onCancel();
	}

	/**
	 * name fills the download_ask string's format argument; listener must be non-null, as each
	 * button calls it.
	 */
	public static void show(Activity activity, String name, final Listener listener) {
		new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.download_ask, name))
				.setPositiveButton(R.string.download_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirm();
					}
				}).setNegativeButton(R.string.exit_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).setCancelable(false).show();
	}
}
