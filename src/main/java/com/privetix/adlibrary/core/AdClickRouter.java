package com.privetix.adlibrary.core;

import android.content.Context;

import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.adlibrary.entity.PrivetixAdEntity;
import com.privetix.adlibrary.listener.AdEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A click on an ad: reported to the ad server, then handed to the listener as an ID_AD_MAIN_VIEW event whose
 * extras say what the click does (read by the app's AdActionHelper).
 */
public class AdClickRouter {

    public static void handleClick(Context context, PrivetixAdEntity entity, String zoneId, AdEventListener listener) {
        AdReporter.reportClick(zoneId, entity.getBannerid());
        if (listener == null) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            extras.put("linkType", entity.linkType)
                    .putOpt("clickUrl", entity.clickUrl)
                    .putOpt("downloadUrl", entity.downloadUrl)
                    .putOpt("packageName", entity.packageName)
                    .putOpt("fileName", entity.fileName)
                    .putOpt("size", entity.size)
                    .putOpt("zoneId", zoneId)
                    .putOpt("cvUrl", entity.cvUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onAdEvent(AdType.PRIVETIX, AdViewType.ID_AD_MAIN_VIEW, extras);
    }
}
