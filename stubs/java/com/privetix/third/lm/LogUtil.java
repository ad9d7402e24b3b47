/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

import android.util.Log;

class LogUtil {
    static void info(String tag, String message) {
        Log.i(tag, message);
    }

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    static void error(String tag, String message) {
        Log.e(tag, message);
    }

    static void printException(Throwable e) {
        Log.e("lm", "exception", e);
    }
}
