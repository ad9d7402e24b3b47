package com.privetix.base.log.report;

import com.privetix.base.common.http.HttpClient;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;

/**
 * Sends a report beacon (an ad's conversion, show, click) to its URL; the answer comes back on the main thread.
 */
public class ConversionTracker {
    public static void track(String url, ResponseCallback callback) {
        HttpClient.request(url, new HttpRequestParams(), callback);
    }
}
