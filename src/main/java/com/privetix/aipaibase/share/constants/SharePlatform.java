package com.privetix.aipaibase.share.constants;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** The places a video can be shared to, each with its name and the share SDK's platform. */
public enum SharePlatform {
    WEIXIN("微信", SHARE_MEDIA.WEIXIN),
    WEIXIN_CIRCLE("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE),
    QQ("QQ", SHARE_MEDIA.QQ),
    QZONE("QQ空间", SHARE_MEDIA.QZONE),
    SINA("新浪微博", SHARE_MEDIA.SINA);

    public final String label;
    public final SHARE_MEDIA media;

    SharePlatform(String label, SHARE_MEDIA media) {
        this.label = label;
        this.media = media;
    }
}
