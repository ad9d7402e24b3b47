package com.privetix.adlibrary.entity;

/** Where on an ad its tag or close button sits, or GONE for not shown. */
public enum AdLocationType {
    RIGHT_TOP, LEFT_BOTTOM, LEFT_TOP, RIGHT_BOTTOM, GONE
}
