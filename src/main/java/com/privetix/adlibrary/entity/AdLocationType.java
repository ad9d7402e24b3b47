package com.privetix.adlibrary.entity;

/**
 * Where an ad's close button or tag sits in the ad view; GONE hides it.
 */
public enum AdLocationType {
    LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, GONE
}
