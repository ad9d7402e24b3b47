package com.privetix.base.util.net;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The User-Agent the app sends with media requests: app package and version, then the system's agent.
 */
public class UserAgentUtil {
    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context.getPackageName() + "/" + version + " " + System.getProperty("http.agent", "");
    }
}
