package com.privetix.android.activity;

import com.privetix.android.view.ExchangeConfirmDialog;

/** The user confirmed: the exchange is sent for the phone number. */
class LiumiConfirmListener implements ExchangeConfirmDialog.OnConfirmListener {
	private final LiumiActivity activity;
	private final String phone;

	LiumiConfirmListener(LiumiActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onConfirm() {
		activity.requestExchange(phone);
	}
}
