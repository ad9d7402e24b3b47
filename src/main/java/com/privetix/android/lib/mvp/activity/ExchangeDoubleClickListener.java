package com.privetix.android.lib.mvp.activity;

import android.view.View;

/** A double tap on the title bar goes back to the top of the orders. */
class ExchangeDoubleClickListener implements View.OnClickListener {

	private final MyExchangeActivity activity;

	ExchangeDoubleClickListener(MyExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listView.setSelection(0);
	}
}
