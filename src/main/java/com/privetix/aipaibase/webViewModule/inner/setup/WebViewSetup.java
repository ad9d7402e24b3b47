package com.privetix.aipaibase.webViewModule.inner.setup;

import android.webkit.CookieManager;

/** Sets up the web pages the app shows: they keep their cookies (a signed-in page stays signed in). */
public final class WebViewSetup {
    private WebViewSetup() {
    }

    public static void init() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
