package com.privetix.adlibrary.entity;

/**
 * Ad source enum whose sole constant is PRIVETIX.
 */
public enum AdType {
    PRIVETIX
}
