/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.content.Context;

class ReportRunnable implements Runnable {
    ReportRunnable(ZOffer offer, Context context) {
    }

    public void run() {
    }
}
