/*
 * A back control that closes its DataLoaderActivity by calling finish, and does nothing else.
 */
package com.privetix.android.lib.mvp.activity;

import android.view.View;

class LoaderBackClickListener implements View.OnClickListener {

	private final DataLoaderActivity activity;

	LoaderBackClickListener(DataLoaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
