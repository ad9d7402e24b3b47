/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

class AdwoKeyHolder {
    private static AdwoKeyHolder instance;
    private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    static synchronized AdwoKeyHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AdwoKeyHolder();
        }
        return instance;
    }

    void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    void launch(Context context, DownloadItem item) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
