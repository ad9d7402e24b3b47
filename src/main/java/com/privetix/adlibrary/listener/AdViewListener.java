/*
 * Callbacks for a view click, a user close and a finished ad.
 */
package com.privetix.adlibrary.listener;

import android.view.View;

public interface AdViewListener {
    void onViewClick(View v);

    void onAdClose();

    void onAdFinished();
}
