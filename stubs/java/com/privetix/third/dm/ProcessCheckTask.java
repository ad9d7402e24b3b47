/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

import android.content.Context;

class ProcessCheckTask {
    private static ProcessCheckTask instance;

    static synchronized ProcessCheckTask getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCheckTask();
        }
        return instance;
    }

    void init() {
    }

    void check(String launchInfo) {
    }
}
