/*
 * Turns an AdConfig into ad request parameters and reports show, played and click events to the ad
 * server, one URL per event. It also keeps a per-day show count for each ad or zone in the
 * preferences file "ad_show_counts". isAllowed and isUnderShowLimit read that count, and
 * recordVerify adds one to it, so a caller checks before showing and records after. The last part
 * places an ad's close button or tag in a corner of a RelativeLayout.
 */
package com.privetix.adlibrary.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.adlibrary.entity.AdLocationType;
import com.privetix.adlibrary.entity.AdRequestParams;
import com.privetix.adlibrary.entity.PrivetixAdEntity;
import com.privetix.adlibrary.listener.AdConfig;
import com.privetix.base.log.AdLogger;
import com.privetix.base.log.report.ConversionTracker;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request parameters, show/click/play reports to the ad server, the daily show counts kept on the device, and
 * the placing of an ad's close button and tag.
 */
public class AdReporter {

    public static AdRequestParams buildParams(AdConfig config) {
        AdRequestParams params = new AdRequestParams();
        params.put("zoneId", config.getZoneId());
        params.put("gameId", config.getGameId());
        params.put("gameType", config.getGameType());
        params.put("category", config.getCategory());
        params.put("vip", config.getVip());
        // The server gets login as 1 or 0, not as a boolean.
        params.put("login", config.isLogin() ? 1 : 0);
        params.put("showAll", config.getShowAll());
        params.put("videoTotalTime", config.getVideoTotalTime());
        return params;
    }

    /** Whether an ad may show again today (its num is the daily most, 0 for no limit). */
    public static boolean isAllowed(Context context, PrivetixAdEntity entity) {
        return isUnderShowLimit(context, entity.getBannerid(), entity.num);
    }

    public static boolean isUnderShowLimit(Context context, String id, int num) {
        // A num of 0 or less returns true before the preferences are read. Otherwise today's count
        // is compared: with num 3, counts 0, 1 and 2 pass and a count of 3 fails. Earlier days sit
        // under other keys, so the limit starts over at local midnight.
        return num <= 0 || counts(context).getInt(todayKey(id), 0) < num;
    }

    /** Counts one show of an ad (or a zone) today. */
    public static void recordVerify(Context context, String id) {
        SharedPreferences counts = counts(context);
        // apply() writes to disk later, but the in-memory value changes at once, so a check right
        // after this already sees the new count.
        counts.edit().putInt(todayKey(id), counts.getInt(todayKey(id), 0) + 1).apply();
    }

    public static void reportImpression(String zoneId, String bannerid) {
        report("show", zoneId, bannerid);
    }

    public static void reportPlayed(String zoneId, String bannerid) {
        report("played", zoneId, bannerid);
    }

    static void reportClick(String zoneId, String bannerid) {
        report("click", zoneId, bannerid);
    }

    private static void report(final String event, String zoneId, String bannerid) {
        // The event name is appended to AD_SERVER, and zoneId and bannerid are added as encoded
        // query parameters.
        ConversionTracker.track(Uri.parse(AdLoader.AD_SERVER + event).buildUpon()
                .appendQueryParameter("zoneId", zoneId)
                .appendQueryParameter("bannerid", bannerid).build().toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
            }

            // A failed report is only logged and nothing is retried; a success body is ignored.
            @Override
            public void onFailure(int code, String message) {
                AdLogger.e("AdReporter", event + " not reported: " + message);
            }
        });
    }

    public static void applyLocation(ImageView view, AdLocationType location) {
        place(view, location);
    }

    public static void applyTag(TextView view, String sublabel, AdLocationType location) {
        // An empty or null sublabel keeps whatever text the view already has.
        if (!TextUtils.isEmpty(sublabel)) {
            view.setText(sublabel);
        }
        place(view, location);
    }

    /** Shows a view in a corner of its RelativeLayout, or hides it for GONE. */
    private static void place(View view, AdLocationType location) {
        // A null location is treated like GONE.
        if (location == null || location == AdLocationType.GONE) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Only RelativeLayout params can take the corner rules; any other layout shows the view
        // where it already is.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            boolean top = location == AdLocationType.LEFT_TOP || location == AdLocationType.RIGHT_TOP;
            boolean left = location == AdLocationType.LEFT_TOP || location == AdLocationType.LEFT_BOTTOM;
            // All four rules are set or cleared (0) so a corner from an earlier call can't linger.
            // RIGHT_BOTTOM, for example, gives top and left false, so only ALIGN_PARENT_BOTTOM and
            // ALIGN_PARENT_RIGHT are on.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, top ? RelativeLayout.TRUE : 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, top ? 0 : RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, left ? RelativeLayout.TRUE : 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, left ? 0 : RelativeLayout.TRUE);
            // Setting the params again requests a new layout, so the changed rules take effect.
            view.setLayoutParams(params);
        }
    }

    private static String todayKey(String id) {
        // The key is today's date as eight digits (year, month, day), a colon, then the id.
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ":" + id;
    }

    private static SharedPreferences counts(Context context) {
        // Banner ids and zone ids share this one file.
        return context.getSharedPreferences("ad_show_counts", Context.MODE_PRIVATE);
    }
}
