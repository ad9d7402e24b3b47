package com.privetix.android.lib.mvp.activity;

class VirtualEntityImageListener extends RealEntityImageListener {

	VirtualEntityImageListener(ConfirmVirtualEntityExchangeActivity activity) {
		super(activity);
	}
}
