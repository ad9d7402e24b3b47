/*
 * Process-wide singleton holding one on/off ad flag, created lazily on the first getInstance call
 * and off by default.
 */
package com.privetix.adlibrary.state;

public class AdStateHolder {
    private static volatile AdStateHolder instance;

    private boolean enabled = false;

    private AdStateHolder() {}

    public static synchronized AdStateHolder getInstance() {
        if (instance == null) {
            instance = new AdStateHolder();
        }
        return instance;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
