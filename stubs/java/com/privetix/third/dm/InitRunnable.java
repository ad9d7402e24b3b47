/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

import android.content.Context;
import android.util.Log;

class InitRunnable {
    private static InitRunnable instance;

    static synchronized InitRunnable getInstance(Context context) {
        if (instance == null) {
            instance = new InitRunnable();
        }
        return instance;
    }

    void track(String event, String packageName) {
        Log.d("MoreQute", event + " " + packageName);
    }
}
