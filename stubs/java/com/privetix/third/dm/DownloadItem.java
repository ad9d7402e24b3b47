/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

class DownloadItem {
    private final long id;
    private final String packageName;
    private final int autoStart;
    private int errorCode;

    DownloadItem(long id, String packageName, int autoStart) {
        this.id = id;
        this.packageName = packageName;
        this.autoStart = autoStart;
    }

    long getId() {
        return id;
    }

    String getPackageName() {
        return packageName;
    }

    int getAutoStart() {
        return autoStart;
    }

    int getErrorCode() {
        return errorCode;
    }

    String getLaunchInfo() {
        return packageName;
    }
}
