/*
 * Handle for starting an ad, setting its config, visibility and slots, and driving its lifecycle.
 */
package com.privetix.adlibrary.listener;

public interface AdController {
    void start2();
    void setConfig(AdConfig config);
    void setVisible(boolean visible);
    void setSlotProvider(AdSlotProvider slot);
    boolean isPlaying();
    void pause();
    void resume();
    void destroy();
}
