/*
 * Puts a loaded bitmap into the activity's merchandise image view.
 */
package com.privetix.android.lib.mvp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.privetix.android.lib.mvp.R;
import com.chance.v4.util.ImageRequest;

/** Shows the merchandise's picture once loaded. */
class RealEntityImageListener implements ImageRequest.OnLoadListener {

	/**
	 * Any activity whose layout holds R.id.iv_merchandise works, because the view is looked up
	 * anew on each load.
	 */
	private final Activity activity;

	RealEntityImageListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad(Bitmap bitmap) {
		((ImageView) activity.findViewById(R.id.iv_merchandise)).setImageBitmap(bitmap);
	}
}
