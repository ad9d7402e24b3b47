/*
 * Merges the main and extra platform lists without duplicates and shows their labels in a dialog.
 * It then posts the video's title and URL to the chosen platform through the share SDK. The
 * listener hears the pick and then success, cancel or failure. It also hears cancel when the
 * dialog is dismissed without a pick.
 */
package com.privetix.aipaibase.share.helper;

import android.app.Activity;
import android.app.AlertDialog;

import com.privetix.aipaibase.share.constants.SharePlatform;
import com.privetix.aipaibase.share.listener.ShareListener;
import com.privetix.aipaibase.video.domain.entity.VideoInfo;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a video: a panel lists the platforms, and the one picked gets the video's title and address through the
 * share SDK, which reports how it went.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void share(final Activity activity, final VideoInfo video, List<SharePlatform> platforms,
                             List<SharePlatform> morePlatforms, final ShareListener listener) {
        // The copy leaves the caller's list untouched and keeps first-seen order. For example,
        // [WEIXIN, QQ] plus [QQ, SINA] gives WEIXIN, QQ, SINA.
        final List<SharePlatform> all = new ArrayList<>(platforms);
        for (SharePlatform platform : morePlatforms) {
            if (!all.contains(platform)) {
                all.add(platform);
            }
        }
        String[] labels = new String[all.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = all.get(i).label;
        }
        // which indexes labels and all alike, because both follow the same order.
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(labels, (dialog, which) -> {
            listener.onPlatformClick(all.get(which));
            // The service is looked up again on each pick, and its content is set just before
            // posting.
            UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
            service.setShareContent(video.title + " " + video.url);
            service.postShare(activity, all.get(which).media, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int eCode) {
                    // The code decides which callback fires: 200 is success, CANCELLED is a
                    // cancel, and any other code is a failure.
                    if (eCode == 200) {
                        listener.onShareSuccess();
                    } else if (eCode == UMSocialService.CANCELLED) {
                        listener.onShareCancel();
                    } else {
                        listener.onShareFailure();
                    }
                }
            });
        }).setOnCancelListener(dialog -> listener.onShareCancel()).show();
    }
}
