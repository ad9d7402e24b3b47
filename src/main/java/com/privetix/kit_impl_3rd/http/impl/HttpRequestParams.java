package com.privetix.kit_impl_3rd.http.impl;

import com.chalk.kit.core.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters sent as a form (see HttpClient). A null value is sent empty. */
public class HttpRequestParams implements RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    @Override
    public void put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
