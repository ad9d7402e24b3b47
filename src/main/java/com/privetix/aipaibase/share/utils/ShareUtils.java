package com.privetix.aipaibase.share.utils;

import android.app.Activity;

import com.privetix.aipaibase.share.constants.SharePlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The platforms the share panel offers: the main ones, and the ones under "more". */
public final class ShareUtils {
    private ShareUtils() {
    }

    public static List<SharePlatform> getSharePlatforms(Activity activity) {
        return Arrays.asList(SharePlatform.WEIXIN, SharePlatform.WEIXIN_CIRCLE, SharePlatform.QQ, SharePlatform.SINA);
    }

    /** QQ Zone; withMain adds the main platforms before it. */
    public static List<SharePlatform> getMorePlatforms(Activity activity, boolean withMain) {
        List<SharePlatform> platforms = new ArrayList<>();
        if (withMain) {
            platforms.addAll(getSharePlatforms(activity));
        }
        platforms.add(SharePlatform.QZONE);
        return platforms;
    }
}
