/*
 * Runs a started service that listens to download and install events from AdwoKeyHolder and to
 * package add/remove broadcasts. Each event except progress is reported through StatusReporter.
 * Start, progress, success and install also update DownloadHistory, and several events are tracked
 * through InitRunnable by package name. A failed download schedules a DelayedRetry half a second
 * later, and an installed item with auto-start 1 is launched and passed to ProcessCheckTask.
 * onDestroy removes the listener and receiver that onCreate registers, so the two must stay
 * paired.
 */
package com.privetix.third.dm;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

public class MoreQuteService extends Service implements DownloadListener {

    private OfferServiceHolder packageReceiver;
    private ProcessCheckTask autoStarter;
    private AdwoKeyHolder installManager;
    private DownloadHistory downloadHistory;
    private InitRunnable eventTracker;
    private TagLogger logger = new TagLogger(MoreQuteService.class.getName());

    /**
     * The package data scheme is required, because PACKAGE_ADDED and PACKAGE_REMOVED carry a
     * package: URI and a filter without the scheme matches neither.
     */
    private void registerPackageReceiver() {
        packageReceiver = new OfferServiceHolder();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and works only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("onCreate()");
        downloadHistory = new DownloadHistory(this);
        ProcessCheckTask.getInstance(this).init();
        autoStarter = ProcessCheckTask.getInstance(getApplication());
        eventTracker = InitRunnable.getInstance(this);
        installManager = AdwoKeyHolder.getInstance(this);
        installManager.addListener(this);
        registerPackageReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        installManager.removeListener(this);
        unregisterReceiver(packageReceiver);
    }

    @Override
    public void onDownloadCancel(DownloadItem item) {
        logger.debug("onDownloadCancel");
        StatusReporter.report(this, StatusEvent.Cancel.getValue());
    }

    @Override
    public void onDownloadFailed(DownloadItem item) {
        logger.debug("onDownloadFailed");
        // The status string joins the failed value and the item's error code with an underscore.
        StatusReporter.report(this, StatusEvent.Failed.getValue() + "_" + item.getErrorCode());
        eventTracker.track("download_failed", item.getPackageName());
        // The Handler binds to the Looper of the thread that calls this listener, which must have
        // one; the retry runs 500 ms later.
        new Handler().postDelayed(new DelayedRetry(this, item), 500);
    }

    @Override
    public void onDownloadPause(DownloadItem item) {
        logger.debug("onDownloadPause");
        StatusReporter.report(this, StatusEvent.Cancel.getValue());
    }

    @Override
    public void onDownloadResume(DownloadItem item) {
        logger.debug("onDownloadResume");
        StatusReporter.report(this, StatusEvent.Resume.getValue());
    }

    @Override
    public void onDownloadStart(DownloadItem item) {
        logger.debug("onDownloadStart");
        StatusReporter.report(this, StatusEvent.Start.getValue());
        downloadHistory.add(item);
        eventTracker.track("download_start", item.getPackageName());
    }

    @Override
    public void onDownloadSuccess(DownloadItem item) {
        logger.debug("onDownloadSuccess");
        downloadHistory.complete(item);
        StatusReporter.report(this, StatusEvent.Success.getValue());
        eventTracker.track("download_finish", item.getPackageName());
    }

    @Override
    public void onDownloadWaiting(DownloadItem item) {
        logger.debug("onDownloadWaiting");
        StatusReporter.report(this, StatusEvent.Waiting.getValue());
    }

    @Override
    public void onInstallSuccess(DownloadItem item) {
        logger.debug("onInstallSuccess");
        StatusReporter.report(this, StatusEvent.InstallSuccess.getValue());
        String packageName = item.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            // The history entry is deleted by id only when the item has a non-empty package name.
            downloadHistory.delete(item.getId());
            eventTracker.track("install_finish", packageName);
            // Items flagged with 1 are opened right after installation
            if (item.getAutoStart() == 1) {
                installManager.launch(this, item);
                eventTracker.track("auto_start", packageName);
                autoStarter.check(item.getLaunchInfo());
            }
        }
    }

    @Override
    public void onProgressChange(DownloadItem item) {
        logger.debug("onProgressChange");
        // Progress only updates the history entry and sends no status report.
        downloadHistory.update(item);
    }

    @Override
    public void onUninstallSuccess(DownloadItem item) {
        logger.debug("onUninstallSuccess");
        StatusReporter.report(this, StatusEvent.UninstallSuccess.getValue());
    }

}
