/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

class OfferServiceHolder {
    static boolean enabled;
    static Handler serviceHandler = new Handler(Looper.getMainLooper());
    private static final OfferServiceHolder SERVICE = new OfferServiceHolder();

    static OfferServiceHolder getService(Context context) {
        return SERVICE;
    }

    void bindWebView(WebView webView) {
    }

    void release() {
    }
}
