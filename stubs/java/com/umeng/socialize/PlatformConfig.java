/* Stand-in for the Umeng share SDK's platform keys (not served by any registry): it keeps the keys it is given. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
    /** The keys given per platform: {id, secret}. */
    private static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("WEIXIN", new String[] {appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        configs.put("SINA", new String[] {appKey, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("QQ", new String[] {appId, appKey});
    }

    /** A platform's keys. */
    public interface Platform {
    }

    public static class SinaWeibo implements Platform {
        public String appKey;
        public String appSecret;
    }

    /** The keys given for a platform (only Weibo's are asked for), or null when none were given. */
    public static Platform getPlatform(SHARE_MEDIA media) {
        String[] keys = configs.get(media.name());
        if (keys == null || media != SHARE_MEDIA.SINA) {
            return null;
        }
        SinaWeibo sina = new SinaWeibo();
        sina.appKey = keys[0];
        sina.appSecret = keys[1];
        return sina;
    }
}
