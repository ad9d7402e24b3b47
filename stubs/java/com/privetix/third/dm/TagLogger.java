/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

import android.util.Log;

class TagLogger {
    private final String tag;

    TagLogger(String tag) {
        this.tag = tag;
    }

    void debug(String message) {
        Log.d(tag, message);
    }
}
