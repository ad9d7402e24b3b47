/*
 * Reports a screen's longer and shorter side regardless of orientation.
 */
package com.privetix.aipaibase.audit;

public interface ScreenSize {
    /**
     * 屏幕宽高长的一边
     */
    int getLongSide();

    /**
     * 屏幕宽高短的一边
     */
    int getShortSide();
}
