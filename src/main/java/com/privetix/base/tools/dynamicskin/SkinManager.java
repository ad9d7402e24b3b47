package com.privetix.base.tools.dynamicskin;

import android.app.Activity;
import android.view.View;

/** Keeps the open screens in the app's skin. */
public interface SkinManager {
    void register(Activity activity);

    void unregister(Activity activity);

    void applySkin(View view);
}
