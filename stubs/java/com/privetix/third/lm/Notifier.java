/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class Notifier {
    static void sendMessage(int what, Handler handler, Object extra, DownloadData data) {
        handler.sendMessage(handler.obtainMessage(what, data));
    }

    static String getRemoveAction(Context context) {
        return context.getPackageName() + ".lm.REMOVE";
    }

    static String getFailedAction(Context context, String adUnitId) {
        return context.getPackageName() + ".lm.FAILED";
    }

    static String getStateAction(Context context, String adUnitId) {
        return context.getPackageName() + ".lm.STATE";
    }

    static void showMessage(Context context, Message message, boolean failed) {
    }
}
