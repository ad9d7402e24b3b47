/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.AsyncTask;
import android.os.Handler;

/** Reaches the SDK's server: there is none here, so each request ends without an answer. */
class AccessServerTask extends AsyncTask<Object, Integer, Object> {
    AccessServerTask(Handler handler, String url, int type, String displayName, String requestAction, int requestNum,
            DService service, String unitId) {
    }

    void markDownload() {
    }

    void setSavePath(String savePath) {
    }

    void setFileName(String fileName) {
    }

    void setRequestMethodName(String name) {
    }

    void setContent(String content) {
    }

    protected Object doInBackground(Object... params) {
        return null;
    }

    void execute(Notification notification, NotificationManager manager, PendingIntent intent, DService service) {
        super.execute(notification, manager, intent, service);
    }
}
