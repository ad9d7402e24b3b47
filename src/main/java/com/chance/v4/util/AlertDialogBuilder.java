package com.chance.v4.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privetix.android.lib.mvp.R;

/**
 * The module's message dialog: a title and a line of text (setMessages), and one or two buttons (setButtonTexts:
 * the first text goes on the right-hand button, a second one on the left). Without a button listener a tap closes
 * the dialog; with one, the listener decides.
 */
public class AlertDialogBuilder {

	private final Dialog dialog;
	private final View root;
	private View.OnClickListener buttonListener;

	public AlertDialogBuilder(Context context) {
		dialog = new Dialog(context, R.style.dialog_has_dim_mvp);
		root = View.inflate(context, R.layout.mvp_alert_dialog, null);
		dialog.setContentView(root);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null) {
					buttonListener.onClick(v);
				} else {
					dialog.dismiss();
				}
			}
		};
		root.findViewById(R.id.btn_alertdialog_NC_left).setOnClickListener(click);
		root.findViewById(R.id.btn_alertdialog_NC_right).setOnClickListener(click);
	}

	public AlertDialogBuilder setMessages(String[] messages) {
		setTexts(new int[] { R.id.tv_alertdialog_title, R.id.tv_alertdialog_message }, messages);
		return this;
	}

	public AlertDialogBuilder setButtonTexts(String[] texts) {
		setTexts(new int[] { R.id.btn_alertdialog_NC_right, R.id.btn_alertdialog_NC_left }, texts);
		return this;
	}

	private void setTexts(int[] ids, String[] texts) {
		for (int i = 0; i < ids.length; i++) {
			TextView view = (TextView) root.findViewById(ids[i]);
			view.setVisibility(i < texts.length ? View.VISIBLE : View.GONE);
			view.setText(i < texts.length ? texts[i] : "");
		}
	}

	public AlertDialogBuilder setOnButtonClickListener(View.OnClickListener listener) {
		buttonListener = listener;
		return this;
	}

	public Dialog create() {
		return dialog;
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
