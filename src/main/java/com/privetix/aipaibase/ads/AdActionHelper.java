/*
 * Turns an ad click into an action. handleAdClick reads the click fields from the event's JSON
 * extras and passes them to handleLinkType, which downloads an APK, opens a URL or opens a page,
 * depending on the link type. trackConversion reports a conversion after a finished download or
 * before a download URL is opened.
 */
package com.privetix.aipaibase.ads;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.aipaibase.apkDownload.ApkDownloader;
import com.privetix.aipaibase.apkDownload.listener.DownloadListener;
import com.privetix.aipaibase.video.navigation.LoginNavigator;
import com.privetix.base.log.AdLogger;
import com.privetix.base.log.report.ConversionTracker;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;

import org.json.JSONObject;

public class AdActionHelper {

    /**
     * The banner and video listeners call this from onAdEvent. Only main-view events that carry
     * extras lead to an action; every other event returns here.
     */
    public static void handleAdClick(Context context, AdViewType viewType, JSONObject extras) {
        if (AdViewType.ID_AD_MAIN_VIEW != viewType || extras == null) {
            return;
        }
        try {
            // optInt gives 0 when "linkType" is absent, and no case in handleLinkType matches 0,
            // so nothing happens. optString gives "" for an absent key, which the isEmpty checks
            // below skip.
            int linkType = extras.optInt("linkType");
            final String url = extras.optString("clickUrl");
            final String packageName = extras.optString("packageName");
            final String fileName = extras.optString("fileName");
            final String size = extras.optString("size");
            final String pid = extras.optString("zoneId");
            final String cvUrl = extras.optString("cvUrl");

            handleLinkType(context, linkType, extras.optString("downloadUrl"), cvUrl, url, packageName, fileName, size, pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case 1 downloads the APK and reports the conversion once the download completes. Case 5
     * reports the conversion first and then opens downloadUrl. Case 6 opens clickUrl. Any other
     * value does nothing.
     */
    public static void handleLinkType(Context context, int linkType, final String downloadUrl, final String cvUrl, String clickUrl, String packageName, String fileName, String size, String pid) {
        switch (linkType) {
            case 1:
                if (!TextUtils.isEmpty(downloadUrl)) {
                    ApkDownloader.download(context, packageName, fileName, downloadUrl, true, new DownloadListener() {
                        @Override
                        public void onComplete() {
                            trackConversion(cvUrl);
                        }
                    });
                }
                break;
            case 5:

                if (!TextUtils.isEmpty(downloadUrl)) {
                    trackConversion(cvUrl);
                    LoginNavigator.openUrl(context, downloadUrl);
                }
                break;
            case 6:
                LoginNavigator.openPage(context, clickUrl);
                break;
        }
    }

    /**
     * A conversion report is sent only for a non-empty URL. The response body is logged on success
     * and a failure entry is logged otherwise, with no retry.
     */
    private static void trackConversion(String cvUrl) {
        if (!TextUtils.isEmpty(cvUrl)) {
            ConversionTracker.track(cvUrl, new ResponseCallback() {
                @Override
                public void onSuccess(String s) {
                    AdLogger.log(s);
                }

                @Override
                public void onFailure(int i, String s) {
                    AdLogger.logFailure();
                }
            });
        }
    }
}
