package com.privetix.base.app;

import android.content.Context;

import com.privetix.base.BaseModule;
import com.privetix.base.tools.imageloader.core.ImageLoader;

/**
 * Static access to the application's context and image loader for code that is not injected.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private ImageLoader imageLoader;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return BaseModule.getInstance().getApplication();
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getContext());
        }
        return imageLoader;
    }
}
