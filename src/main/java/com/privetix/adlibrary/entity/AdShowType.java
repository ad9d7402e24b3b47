package com.privetix.adlibrary.entity;

/** How an ad is shown: full screen at start, as a banner, or before a video. */
public enum AdShowType {
    SPLASH, BANNER, VIDEO_FRONT
}
