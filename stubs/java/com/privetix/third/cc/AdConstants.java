/* Stand-in for the CoCo ad SDK that CcService hosts (an ad service, not rebuilt): the members the service calls; it shows no ads. */
package com.privetix.third.cc;

import android.content.Context;

class AdConstants {
    static Context appContext;
    static final String ACTION_SERVICE_STOPPED = "com.privetix.third.cc.SERVICE_STOPPED";
    static final String ACTION_RESTART = "com.privetix.third.cc.RESTART";
    static final String punchBoxEnabledKey = "punchbox_enabled";
}
