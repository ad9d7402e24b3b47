package com.privetix.base.tools.imageloader.core;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Loads images by URL into views, handed on to Universal Image Loader. */
public class ImageLoader {
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public ImageLoader(Context context) {
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void display(String url, ImageView view) {
        loader.displayImage(url, view);
    }
}
