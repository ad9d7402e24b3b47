/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.content.Context;

class DelayedInstallRunnable implements Runnable {
    DelayedInstallRunnable(ZBroadcastReceiver receiver, Context context, String url, String packageName, int points) {
    }

    public void run() {
    }
}
