/* Stand-in for the CoCo ad SDK that CcService hosts (an ad service, not rebuilt): the members the service calls; it shows no ads. */
package com.privetix.third.cc;

import android.content.Context;

class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    static SdkManager getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        AdConstants.appContext = context.getApplicationContext();
    }

    void release() {
    }
}
