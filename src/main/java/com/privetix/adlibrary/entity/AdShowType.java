package com.privetix.adlibrary.entity;

/**
 * How an ad is shown; the ad controller picks the view for it.
 */
public enum AdShowType {
    SPLASH, BANNER, VIDEO_FRONT
}
