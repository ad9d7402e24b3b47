package com.privetix.xifenapp.domain.manager.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.chalk.kit.core.RequestParams;
import com.chalk.kit.ui.toast.ToastHelper;
import com.privetix.aipaibase.apkDownload.ApkDownloader;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;

/**
 * The app's version, and the update check: the version server names the newest version; a newer one is offered
 * for download and install, else the app says it is up to date.
 */
public class VersionManager {
    private final Activity activity;

    public VersionManager(Activity activity) {
        this.activity = activity;
    }

    public String getCurrentVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void checkVersion() {
        RequestParams params = new HttpRequestParams();
        params.put("appId", activity.getPackageName());
        params.put("version", getCurrentVersion());
        WallManager.request("/api/app/checkVersion", params, Version.class, new RequestCallback<Version>() {
            @Override
            public void onSuccess(final Version newest) {
                if (!newest.update) {
                    new ToastHelper().show(activity, "已是最新版本");
                    return;
                }
                new AlertDialog.Builder(activity).setTitle("发现新版本" + newest.version).setMessage(newest.desc)
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("立即更新", (dialog, which) -> ApkDownloader.download(activity,
                                activity.getPackageName(), "xifen-" + newest.version + ".apk", newest.url, true))
                        .show();
            }

            @Override
            public void onFailure(int code, String message) {
                new ToastHelper().show(activity, "检查更新失败，请稍后再试");
            }
        });
    }

    /** The version server's answer: whether the version sent is older than the newest, and the newest. */
    static class Version {
        boolean update;
        String version;
        String desc;
        String url;
    }
}
