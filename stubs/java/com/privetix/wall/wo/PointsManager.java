/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.content.Context;

class PointsManager {
    private static final PointsManager INSTANCE = new PointsManager();

    static PointsManager getInstance(Context context) {
        return INSTANCE;
    }

    int getPoints() {
        return 0;
    }

    boolean spendPoints(int points) {
        return false;
    }
}
