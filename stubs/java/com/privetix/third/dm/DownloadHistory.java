/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

class DownloadHistory {
    private final Map<Long, DownloadItem> items = new LinkedHashMap<Long, DownloadItem>();

    DownloadHistory(Context context) {
    }

    void add(DownloadItem item) {
        items.put(item.getId(), item);
    }

    void complete(DownloadItem item) {
        items.put(item.getId(), item);
    }

    void update(DownloadItem item) {
        items.put(item.getId(), item);
    }

    void delete(long id) {
        items.remove(id);
    }
}
