package com.privetix.xifenapp.domain.manager.impl;

import android.content.Context;

/**
 * Stands in for the app's native library, which is not in the source and cannot be had: plain
 * Java with its two calls, which give no code.
 */
public final class NativeImpl {
    private NativeImpl() {
    }

    public static String nativeInit(Context context) {
        return "";
    }

    public static String getNativeCode() {
        return "";
    }
}
