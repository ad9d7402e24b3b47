/*
 * Shows a message as a short toast; each call builds a new toast.
 */
package com.chalk.kit.ui.toast;

import android.content.Context;
import android.widget.Toast;

/** Shows short messages. */
public class ToastHelper {
    public void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
