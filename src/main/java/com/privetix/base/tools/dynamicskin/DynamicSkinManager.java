package com.privetix.base.tools.dynamicskin;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin manager: knows the screens that are open. The app ships one skin, its layouts' own, so
 * a view needs no change to be in it.
 */
public class DynamicSkinManager implements SkinManager {
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void register(Activity activity) {
        activities.add(activity);
    }

    @Override
    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void applySkin(View view) {
    }
}
