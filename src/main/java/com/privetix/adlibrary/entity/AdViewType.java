package com.privetix.adlibrary.entity;

/** The part of an ad view an event comes from. */
public enum AdViewType {
    ID_AD_MAIN_VIEW, ID_VIDEO_BACK, ID_VIDEO_FULL_SCREEN, ID_VIDEO_VIP_NO_AD, ID_VIDEO_SOUND
}
