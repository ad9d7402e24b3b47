/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.view.MotionEvent;
import android.view.View;

class WallTouchListener implements View.OnTouchListener {
    WallTouchListener(OActivity activity) {
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
