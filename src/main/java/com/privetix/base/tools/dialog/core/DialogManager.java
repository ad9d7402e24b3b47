package com.privetix.base.tools.dialog.core;

import android.app.Activity;
import android.app.AlertDialog;

import com.privetix.base.tools.dialog.listener.DialogListener;

/** Shows the app's dialogs. */
public class DialogManager {
    /** A question with a left and a right button (title may be null); the button pressed goes to listener. */
    public void showConfirm(Activity activity, String title, String message, String left, String right, final DialogListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(left, (dialog, which) -> listener.onClickLeft())
                .setPositiveButton(right, (dialog, which) -> listener.onClickRight()).show();
    }
}
