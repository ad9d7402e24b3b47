/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.content.Context;
import android.os.AsyncTask;

/** Loads the offers: there is no offer server, so the load ends with none. */
class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
    private final ZOffer offer;

    LoadDataTask(ZOffer offer, Context context, String pid) {
        this.offer = offer;
    }

    protected Boolean doInBackground(Void... params) {
        return Boolean.FALSE;
    }

    protected void onPostExecute(Boolean loaded) {
        offer.dismissProgressDialog();
        if (offer.listener != null) {
            offer.listener.onFailedToReceiveAd();
        }
    }

    void execute() {
        super.execute();
    }
}
