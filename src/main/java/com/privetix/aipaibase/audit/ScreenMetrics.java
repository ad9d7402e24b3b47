/*
 * Captures the display's pixel size and density once, at construction, and reports the larger and
 * smaller pixel dimension, so the results don't depend on orientation.
 */
package com.privetix.aipaibase.audit;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 *
 */
public class ScreenMetrics implements ScreenSize {

    private int screenHeight;
    private int screenWidth;
    private int screenDensityDpi;
    private float screenDensity;

    private String dataVersionLabel;
    private String dataVersionText;

    private boolean enabled = false;

    private int dataVersionCode = 1;
    private String dataVersionName = "1.0";

    public ScreenMetrics(Context context) {
        // With the default fields these become "a1.0" and "1".
        dataVersionLabel = "a" + dataVersionName;
        dataVersionText = dataVersionCode + "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        screenDensityDpi = dm.densityDpi;
        screenDensity = dm.density;

    }

    @Override
    public int getLongSide() {
        // For a 1080 by 2340 display this gives a long side of 2340 and a short side of 1080 in
        // either orientation.
        return Math.max(screenWidth, screenHeight);
    }

    @Override
    public int getShortSide() {
        return Math.min(screenWidth, screenHeight);
    }
}
