package com.privetix.aipaibase.share.listener;

import com.privetix.aipaibase.share.constants.SharePlatform;

/** How a share went: the platform picked, then shared, failed or cancelled. */
public interface ShareListener {
    void onPlatformClick(SharePlatform platform);

    void onShareSuccess();

    void onShareFailure();

    void onShareCancel();
}
