package com.privetix.adlibrary.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.privetix.adlibrary.entity.AdRequestParams;
import com.privetix.base.common.http.HttpClient;
import com.privetix.base.log.AdLogger;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches ad data from the ad server and keeps the last answer of each zone on the device. Callbacks run on the
 * main thread.
 */
public class AdLoader {
    /** The ad server (the hosts file points the name at this machine in tests). */
    static final String AD_SERVER = "http://ad.host.example/ad/";
    private static final ExecutorService IMAGES = Executors.newSingleThreadExecutor();

    public interface AdLoadCallback {
        void onDataLoaded(String data);

        void onLoadFailed(String error);
    }

    /** The data last fetched for a zone, without a request. */
    public static void load(Context context, String zoneId, AdLoadCallback callback) {
        String data = cache(context).getString(zoneId, null);
        if (data != null) {
            callback.onDataLoaded(data);
        } else {
            callback.onLoadFailed("没有缓存的广告");
        }
    }

    /** Fetches a zone's ad for next time: the data is kept under the zone id and its images in ImageCache. */
    public static void load(Context context, AdRequestParams params, AdLoadCallback callback) {
        fetch(context, params, false, params.getZoneId(), true, callback);
    }

    public static void load(Context context, AdRequestParams params, boolean isArrayAd, String cacheKey,
                            AdLoadCallback callback) {
        fetch(context, params, isArrayAd, cacheKey, false, callback);
    }

    private static void fetch(Context context, AdRequestParams params, boolean isArrayAd, final String cacheKey,
                              final boolean keepImages, final AdLoadCallback callback) {
        final Context appContext = context.getApplicationContext();
        params.put("array", isArrayAd ? 1 : 0);
        HttpClient.request(AD_SERVER + "get", params, new ResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                cache(appContext).edit().putString(cacheKey, data).apply();
                if (keepImages) {
                    IMAGES.execute(new Runnable() {
                        @Override
                        public void run() {
                            keepImages(appContext, data);
                        }
                    });
                }
                if (callback != null) {
                    callback.onDataLoaded(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // No ad (or no server): what was kept for the zone is stale now.
                cache(appContext).edit().remove(cacheKey).apply();
                if (callback != null) {
                    callback.onLoadFailed(message);
                }
            }
        });
    }

    /** Downloads the images of one ad or a list of ads that are not on the device yet. */
    private static void keepImages(Context context, String data) {
        try {
            Object value = new JSONTokener(data).nextValue();
            JSONArray ads = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.optJSONObject(i);
                String url = ad != null ? ad.optString("url", null) : null;
                File file = url != null ? ImageCache.getCacheFile(context, url) : null;
                if (file != null && !file.exists()) {
                    HttpClient.download(url, file);
                }
            }
        } catch (Exception e) {
            AdLogger.e("AdLoader", "ad images not kept: " + e);
        }
    }

    private static SharedPreferences cache(Context context) {
        return context.getSharedPreferences("ad_cache", Context.MODE_PRIVATE);
    }
}
