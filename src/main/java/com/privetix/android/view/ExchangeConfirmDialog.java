/*
 * Builds a title-less dialog from exchange_confirm_dialog. setData fills its message and
 * setOnConfirmListener registers who hears the confirm button. Both buttons dismiss the dialog;
 * only confirm also calls the listener, after dismissing.
 */
package com.privetix.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.entity.MerchandiseInfo;

/** Asks the user to confirm an exchange: the item, its price and the phone number it goes to. */
public class ExchangeConfirmDialog extends Dialog {
	/** Told when the user confirms. */
	public interface OnConfirmListener {
		void onConfirm();
	}

	private final TextView message;
	/**
	 * Null until set and read on each confirm tap, so it can be set or replaced after
	 * construction.
	 */
	private OnConfirmListener listener;

	public ExchangeConfirmDialog(Context context) {
		super(context);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchange_confirm_dialog);
		message = (TextView) findViewById(R.id.tv_exchange_confirm);
		findViewById(R.id.btn_exchange_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_exchange_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// With no listener set, confirm only closes the dialog.
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}

	public void setData(MerchandiseInfo info, String phone) {
		// Name, price and phone fill the string resource's format arguments in that order; call
		// this before showing, or the layout's own text stays.
		message.setText(getContext().getString(R.string.exchange_confirm_message, info.getName(), info.getPrice(), phone));
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.listener = listener;
	}
}
