/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

import android.os.Handler;
import android.os.Looper;

class ServiceHandler extends Handler {
    ServiceHandler(DService service) {
        super(Looper.getMainLooper());
    }
}
