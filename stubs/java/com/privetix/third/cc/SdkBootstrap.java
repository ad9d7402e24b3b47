/* Stand-in for the CoCo ad SDK that CcService hosts (an ad service, not rebuilt): the members the service calls; it shows no ads. */
package com.privetix.third.cc;

import android.content.Context;

class SdkBootstrap {
    static void init(Context context, Object options) {
    }
}
