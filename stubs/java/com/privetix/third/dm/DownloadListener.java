/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

interface DownloadListener {
    void onDownloadCancel(DownloadItem item);

    void onDownloadFailed(DownloadItem item);

    void onDownloadPause(DownloadItem item);

    void onDownloadResume(DownloadItem item);

    void onDownloadStart(DownloadItem item);

    void onDownloadSuccess(DownloadItem item);

    void onDownloadWaiting(DownloadItem item);

    void onInstallSuccess(DownloadItem item);

    void onProgressChange(DownloadItem item);

    void onUninstallSuccess(DownloadItem item);
}
