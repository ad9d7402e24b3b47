/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.os.Build;

class EmulatorChecker {
    static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric");
    }
}
