/*
 * Adds one step to the parent listener: the bitmap is set first, then the virtual-goods screen
 * reveals its merchandise.
 */
package com.privetix.android.lib.mvp.activity;

import android.graphics.Bitmap;

/** Shows the merchandise's picture, and with it the merchandise. */
class VirtualEntityImageListener extends RealEntityImageListener {

	/**
	 * The parent's field is private and typed as a plain Activity, so the typed reference needed
	 * for showMerchandise is kept here.
	 */
	private final ConfirmVirtualEntityExchangeActivity activity;

	VirtualEntityImageListener(ConfirmVirtualEntityExchangeActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onLoad(Bitmap bitmap) {
		super.onLoad(bitmap);
		activity.showMerchandise();
	}
}
