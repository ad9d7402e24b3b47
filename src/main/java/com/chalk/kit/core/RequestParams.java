package com.chalk.kit.core;

import java.util.Map;

/** The parameters of a request, by name, in the order they were put. */
public interface RequestParams {
    void put(String key, Object value);

    Map<String, String> getParams();
}
