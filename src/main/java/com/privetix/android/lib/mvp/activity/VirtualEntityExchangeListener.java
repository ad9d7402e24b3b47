/*
 * Reacts to the exchange result on the confirm screen: the merchandise is shown and the
 * card-number, password and notice fields fill the success dialog; any failure re-enables OK
 * before reporting.
 */
package com.privetix.android.lib.mvp.activity;

import com.chance.v4.util.ToastUtil;
import com.chance.v4.util.ExchangeRequest;

import org.json.JSONObject;

/** The answer to a virtual-goods exchange: the card dialog on success; otherwise the reason or the retry dialog. */
class VirtualEntityExchangeListener implements ExchangeRequest.OnExchangeListener {

	private final ConfirmVirtualEntityExchangeActivity activity;

	VirtualEntityExchangeListener(ConfirmVirtualEntityExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExchangeSuccess(JSONObject result) {
		activity.showMerchandise();
		// optString does not throw for a missing key, so a partial result still opens the dialog.
		activity.showKamiSuccessDialog("兑换成功", result.optString("kahao"), result.optString("mima"),
				result.optString("notice"));
	}

	@Override
	public void onExchangeFailed(String message) {
		activity.okButton.setClickable(true);
		activity.okButton.setEnabled(true);
		// A null message stands for no answer from the server and offers a retry; any other
		// message is the server's reason, shown as a toast.
		if (message == null) {
			activity.showRetryDialog();
		} else {
			ToastUtil.show(activity, message);
		}
	}
}
