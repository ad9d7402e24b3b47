/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

import java.util.Hashtable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

/** The SDK's ad view: it shows no ads, so its listener never hears of one. */
public class LmView extends FrameLayout {
    public LmView(Context context) {
        super(context);
    }

    public LmView(Activity activity, String adSpaceId, AT type) {
        super(activity);
    }

    public void setUserInfo(Hashtable<String, String> info) {
    }

    public void setAdListener(LmListener listener) {
    }

    public void display() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
    }

    static void setPropertity(Intent intent, String url, int requestType, String content, String method, String requestAction,
            String packageName, String fileName) {
        intent.putExtra("url", url);
        intent.putExtra("requestType", requestType);
        intent.putExtra("content", content);
        intent.putExtra("requestMethodName", method);
        intent.putExtra("requestAction", requestAction);
        intent.putExtra("packageName", packageName);
        intent.putExtra("fileName", fileName);
    }

    void setAdR(boolean received) {
    }
}
