package com.privetix.adlibrary.entity;

import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;

/**
 * The parameters of one ad request, built from an AdConfig by AdReporter.buildParams.
 */
public class AdRequestParams extends HttpRequestParams {
    public String getZoneId() {
        return getParams().get("zoneId");
    }
}
