/* Stand-in for the integral-wall SDK's link to the host screen (served by no registry): it keeps which screens are registered. */
package com.privetix.integralwall.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class WallLifecycleManager {
    private static final WallLifecycleManager INSTANCE = new WallLifecycleManager();

    private final List<Activity> activities = new ArrayList<>();

    public static WallLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
