/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.content.Context;
import android.os.AsyncTask;

/** Reports an install to the offer server: there is none, so nothing is sent and no points are given. */
class InstallReportTask extends AsyncTask<Void, Void, Void> {
    InstallReportTask(ZBroadcastReceiver receiver, String url, String packageName, Context context, int points) {
    }

    protected Void doInBackground(Void... params) {
        return null;
    }

    void execute() {
        super.execute();
    }
}
