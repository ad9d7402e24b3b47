/*
 * Checks a Weibo access token with the Weibo API. The Sina app key from PlatformConfig and the
 * token, under "access_token", go into a parameter object. That object is sent with "POST" to the
 * get_token_info endpoint, and the caller's listener is passed in a wrapper.
 */
package com.umeng.socialize.media;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 新浪微博的扩展函数类
 */
public class SinaExtra {
    public static void JudgeAccessToken(Context context, String accessToken, UMAuthListener listener) {
        PlatformConfig.SinaWeibo  platform = (PlatformConfig.SinaWeibo) PlatformConfig.getPlatform(SHARE_MEDIA.SINA);
        String appkey =  platform.appKey;
        com.sina.weibo.sdk.net.f paramphs = new com.sina.weibo.sdk.net.f(appkey);
        paramphs.a("access_token", accessToken);

        com.sina.weibo.sdk.net.a_2 post = new com.sina.weibo.sdk.net.a_2(context);

        post.a("https://api.weibo.com/oauth2/get_token_info", paramphs, "POST", new a_2(listener));
    }
}
