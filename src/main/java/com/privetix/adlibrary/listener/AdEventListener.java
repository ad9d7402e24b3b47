/*
 * Receives extra ad events, tagged by ad type and view type, with a JSON payload that may be null.
 */
package com.privetix.adlibrary.listener;

import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;

import org.json.JSONObject;

public interface AdEventListener {
    void onAdEvent(AdType adType, AdViewType viewType, JSONObject extra);
}
