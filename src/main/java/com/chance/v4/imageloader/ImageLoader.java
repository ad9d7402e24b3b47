/*
 * Forwards image calls to the Universal Image Loader singleton, taking this package's config and
 * options types and unwrapping them; init must come before any display.
 */
package com.chance.v4.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** The apps' image loader, handed on to Universal Image Loader. */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	/**
	 * The library's singleton is shared with every other user of it, including code that calls it
	 * directly.
	 */
	private final com.nostra13.universalimageloader.core.ImageLoader loader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void init(ImageLoaderConfig config) {
		loader.init(config.configuration);
	}

	public void displayImage(String uri, ImageView view, DisplayOptions options) {
		// Null options are passed on as null, and the library then uses the default options of its
		// configuration.
		loader.displayImage(uri, view, options == null ? null : options.options);
	}

	public void displayImage(String uri, ImageView view, DisplayOptions options, ImageLoadingListener listener) {
		loader.displayImage(uri, view, options == null ? null : options.options, listener);
	}

	/** Holds back image loads (while a video plays full screen). */
	public void pause() {
		loader.pause();
	}

	public void resume() {
		loader.resume();
	}

	public DiskCache getDiskCache() {
		return loader.getDiskCache();
	}
}
