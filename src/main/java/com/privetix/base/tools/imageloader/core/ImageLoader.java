package com.privetix.base.tools.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.privetix.base.tools.imageloader.listener.ImageLoadCallback;

/**
 * Loads images by URL into views, handed on to Universal Image Loader, and bitmaps for callbacks (the ads), handed
 * on to Glide, whose requests can be paused and cleared.
 */
public class ImageLoader {
    private final Context context;
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void display(String url, ImageView view) {
        loader.displayImage(url, view);
    }

    /**
     * Loads a bitmap for a callback, on the main thread: a copy of its own, which the caller may recycle (the ads do
     * when they end) while Glide keeps its cached one for the next load.
     */
    public Request loadImage(final String url, final ImageLoadCallback callback) {
        return Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                callback.onLoadingStarted(url, null);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                callback.onLoadingComplete(url, null, resource.copy(resource.getConfig(), false));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onLoadingFailed(url, null, String.valueOf(e));
            }
        }).getRequest();
    }

    public void display(String url, ImageView view, DisplayImageOptions options) {
        loader.displayImage(url, view, options);
    }

    public void display(String url, ImageView view, final ImageLoadCallback callback) {
        loader.displayImage(url, view, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                callback.onLoadingStarted(imageUri, v);
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                callback.onLoadingComplete(imageUri, v, bitmap);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason reason) {
                callback.onLoadingFailed(imageUri, v, String.valueOf(reason.getType()));
            }
        });
    }
}
