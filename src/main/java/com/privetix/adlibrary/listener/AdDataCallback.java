/*
 * Receives ad data as a JSON string, which the views parse in onDataLoaded.
 */
package com.privetix.adlibrary.listener;

public interface AdDataCallback {
    void onDataLoaded(String json);
}
