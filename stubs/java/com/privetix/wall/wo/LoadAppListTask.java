/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.content.Context;
import android.os.AsyncTask;

/** Loads the wall's app list: there is no offer server, so the list stays empty. */
class LoadAppListTask extends AsyncTask<Void, Void, Void> {
    LoadAppListTask(OActivity activity, Context context) {
    }

    protected Void doInBackground(Void... params) {
        return null;
    }
}
