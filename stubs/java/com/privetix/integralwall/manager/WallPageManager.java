/* Stand-in for the integral-wall SDK's offer pages (served by no registry): the wall shows no offers. */
package com.privetix.integralwall.manager;

import android.app.Activity;

public class WallPageManager {
    private static final WallPageManager INSTANCE = new WallPageManager();

    public static WallPageManager getInstance() {
        return INSTANCE;
    }

    /** Binds the SDK's offer list to this screen; the stand-in has none to show. */
    public void bind(Activity activity) {
    }
}
