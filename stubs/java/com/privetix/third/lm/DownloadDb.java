/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SDK's download records, kept in memory. */
class DownloadDb {
    private static DownloadDb instance;
    private final Map<String, DownloadData> rows = new LinkedHashMap<String, DownloadData>();

    static synchronized DownloadDb getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDb();
        }
        return instance;
    }

    synchronized DownloadData findByPackageName(String packageName) {
        return rows.get(packageName);
    }

    synchronized void insert(DownloadData data) {
        rows.put(data.getPackageName(), data);
    }

    synchronized void updateState(String packageName, int state) {
        DownloadData data = rows.get(packageName);
        if (data != null) {
            data.setState(state);
        }
    }

    synchronized void remove(String packageName) {
        rows.remove(packageName);
    }

    synchronized List queryByState(int state) {
        List found = new ArrayList();
        for (DownloadData data : rows.values()) {
            if (data.getState() == state) {
                found.add(data);
            }
        }
        return found;
    }
}
