/* Stand-in for the CoCo ad SDK that CcService hosts (an ad service, not rebuilt): the members the service calls; it shows no ads. */
package com.privetix.third.cc;

import android.content.Context;
import android.os.Handler;

class AdEngine {
    private static AdEngine instance;
    NetManager netManager;

    static synchronized AdEngine getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new AdEngine();
        }
        return instance;
    }

    void start() {
    }

    void stop() {
    }

    void setNetManager(NetManager netManager) {
        this.netManager = netManager;
    }
}
