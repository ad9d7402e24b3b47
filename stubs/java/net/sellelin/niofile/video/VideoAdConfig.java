/* Stand-in for the video-ad SDK that VideoAdSetting configures (an ad service, not rebuilt): the fields the settings write. */
package net.sellelin.niofile.video;

import android.view.View;

class VideoAdConfig {
    static boolean openOrientationAnimation;
    static boolean hideControlBar;
    static int videoLoadTimeoutTime;
    static String extendTips;
    static boolean showErrorTips;
    static String loadingLogoUrl;
    static String loadingLogoLink;
    static boolean showExitDialog;
    static boolean showInDialog;
    static View.OnClickListener closeListener;
    static String closeBtnImage;
}
