/* Stand-in for the CoCo ad SDK that CcService hosts (an ad service, not rebuilt): the members the service calls; it shows no ads. */
package com.privetix.third.cc;

import android.content.Context;

class StatsManager {
    private static StatsManager instance;

    static synchronized StatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    void release() {
    }
}
