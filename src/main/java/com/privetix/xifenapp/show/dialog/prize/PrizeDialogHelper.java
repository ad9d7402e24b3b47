/*
 * Builds AlertDialogs with a single OK button that only dismisses; the result dialog formats an
 * exchange result into that same message dialog.
 */
package com.privetix.xifenapp.show.dialog.prize;

import android.app.AlertDialog;
import android.content.Context;

import com.privetix.xifenapp.R;
import com.privetix.xifenapp.data.wall.entity.PrizeResultInfo;

/** The credits wall's dialogs: a message, and the result of an exchange. */
public class PrizeDialogHelper {
    public void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.wall_ok, null).show();
    }

    public void showResultDialog(Context context, PrizeResultInfo result) {
        // The arguments go in as price, prize name, then coin count, which must match the
        // placeholder order of wall_exchange_result.
        showMessageDialog(context, context.getString(R.string.wall_exchange_done),
                context.getString(R.string.wall_exchange_result, result.getPrice(), result.getPrizeName(), result.getCoinCount()));
    }
}
