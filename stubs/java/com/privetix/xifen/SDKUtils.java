/* Stand-in for the points SDK that the tasks of com.privetix.xifen belong to (an offer-wall service, not rebuilt): members the tasks call, no offers, no points. */
package com.privetix.xifen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class SDKUtils {
    private final Context context;

    SDKUtils(Context context) {
        this.context = context;
    }

    boolean isConnect() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
