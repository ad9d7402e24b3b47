/*
 * Shows a two-button alert and passes the choice on: the positive button calls onConfirm and the
 * negative one calls onCancel. setListener must be called before show, because both buttons call
 * the listener directly.
 */
package com.privetix.aipaibase.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** Asks whether to contact customer service over QQ; the answer goes to the listener. */
public class ConfirmDialog {
    private final Activity activity;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage("打开QQ联系客服反馈问题？")
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel()).show();
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
