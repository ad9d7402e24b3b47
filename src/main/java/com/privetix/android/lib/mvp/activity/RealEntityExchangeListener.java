package com.privetix.android.lib.mvp.activity;

import android.view.View;

import com.chance.v4.util.AlertDialogBuilder;
import com.chance.v4.util.ExchangeRequest;

import org.json.JSONObject;

/**
 * The answer to a real-goods exchange: on success a dialog whose button closes the screen; a refusal is shown with
 * the server's reason, an unreachable server with the retry dialog, and the OK button works again.
 */
class RealEntityExchangeListener implements ExchangeRequest.OnExchangeListener {

	private final ConfirmRealEntityExchange2ndActivity activity;

	RealEntityExchangeListener(ConfirmRealEntityExchange2ndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExchangeSuccess(JSONObject result) {
		new AlertDialogBuilder(activity).setButtonTexts(new String[] { "确定" })
				.setMessages(new String[] { "兑换成功", "我们会尽快为您发货" })
				.setOnButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				}).create().show();
	}

	@Override
	public void onExchangeFailed(String message) {
		activity.okButton.setClickable(true);
		activity.okButton.setEnabled(true);
		if (message == null) {
			activity.showSubmitFailedDialog();
		} else {
			new AlertDialogBuilder(activity).setButtonTexts(new String[] { "确定" })
					.setMessages(new String[] { "兑换失败", message }).create().show();
		}
	}
}
