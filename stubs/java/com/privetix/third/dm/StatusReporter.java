/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

import android.content.Context;
import android.util.Log;

class StatusReporter {
    static void report(Context context, String status) {
        Log.d("MoreQute", "status " + status);
    }
}
