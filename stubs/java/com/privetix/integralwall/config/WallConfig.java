/* Stand-in for the integral-wall (offer wall) SDK's settings (served by no registry): it keeps the app's keys. */
package com.privetix.integralwall.config;

public class WallConfig {
    private static final WallConfig INSTANCE = new WallConfig();

    private String appName;
    private String packageName;
    private String appId;
    private String appKey;

    public static WallConfig getInstance() {
        return INSTANCE;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
