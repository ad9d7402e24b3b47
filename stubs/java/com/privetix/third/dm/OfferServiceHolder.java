/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OfferServiceHolder extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
