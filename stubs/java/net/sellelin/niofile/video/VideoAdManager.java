/* Stand-in for the video-ad SDK that VideoAdSetting configures (an ad service, not rebuilt): the fields the settings write. */
package net.sellelin.niofile.video;

public class VideoAdManager {
    public String interruptsTips;
}
