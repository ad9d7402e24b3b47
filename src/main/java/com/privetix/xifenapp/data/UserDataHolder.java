package com.privetix.xifenapp.data;

/**
 * The app's settings: its API server and its keys with the statistics, share and wall services.
 * The keys of those accounts are not in the source; they stay empty until the app is configured.
 */
public class UserDataHolder {
    private static final UserDataHolder INSTANCE = new UserDataHolder();

    private final String apiConfig = "http://api.host.example";
    private final String trackerKey = "";
    private final String weixinAppId = "";
    private final String weixinAppSecret = "";
    private final String sinaAppKey = "";
    private final String sinaAppSecret = "";
    private final String qqAppId = "";
    private final String qqAppKey = "";
    /** The customer service's QQ number, for feedback. */
    private final String qqNumber = "";
    private final String wallAppName = "Xifen";
    private final String wallPackageName = "com.privetix.xifenapp";
    private final String wallAppId = "";
    private final String wallAppKey = "";

    public static UserDataHolder getInstance() {
        return INSTANCE;
    }

    /** The API server's base address. */
    public String getApiConfig() {
        return apiConfig;
    }

    public String getTrackerKey() {
        return trackerKey;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeixinAppSecret() {
        return weixinAppSecret;
    }

    public String getSinaAppKey() {
        return sinaAppKey;
    }

    public String getSinaAppSecret() {
        return sinaAppSecret;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public String getWallAppName() {
        return wallAppName;
    }

    public String getWallPackageName() {
        return wallPackageName;
    }

    public String getWallAppId() {
        return wallAppId;
    }

    public String getWallAppKey() {
        return wallAppKey;
    }
}
