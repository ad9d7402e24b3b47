/* Stand-in for the CoCo ad SDK that CcService hosts (an ad service, not rebuilt): the members the service calls; it shows no ads. */
package com.privetix.third.cc;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

class Watchdog {
    private final Set<PollerTask> tasks = new HashSet<PollerTask>();

    Watchdog(Context context) {
    }

    void register(PollerTask task) {
        tasks.add(task);
    }

    void unregister(PollerTask task) {
        tasks.remove(task);
    }
}
