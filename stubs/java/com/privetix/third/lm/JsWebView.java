/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

import android.content.Context;
import android.webkit.WebView;

class JsWebView extends WebView {
    JsWebView(Context context) {
        super(context);
    }

    void injectJavaScript(String script) {
        loadUrl("javascript:" + script);
    }

    void close() {
        destroy();
    }
}
