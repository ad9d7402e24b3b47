/*
 * Wraps Universal Image Loader display options so that callers set them through this package's
 * builder; ImageLoader unwraps them when it displays an image.
 */
package com.chance.v4.imageloader;

import com.chance.v4.display.ScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How one image is shown: placeholder images, scaling and caching. */
public class DisplayOptions {
	/**
	 * Read by ImageLoader in this package; instances come only from the builder, because the
	 * constructor is package-private.
	 */
	final DisplayImageOptions options;

	DisplayOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public static class DisplayOptionsBuilder {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public DisplayOptionsBuilder loadingImage(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		public DisplayOptionsBuilder emptyUriImage(int resId) {
			builder.showImageForEmptyUri(resId);
			return this;
		}

		public DisplayOptionsBuilder failImage(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		public DisplayOptionsBuilder scaleType(ScaleType type) {
			// Translates ScaleType to the library's own scale type.
			builder.imageScaleType(type.toImageScaleType());
			return this;
		}

		public DisplayOptionsBuilder cacheInMemory(boolean cache) {
			builder.cacheInMemory(cache);
			return this;
		}

		public DisplayOptionsBuilder cacheOnDisk(boolean cache) {
			builder.cacheOnDisk(cache);
			return this;
		}

		public DisplayOptions build() {
			// Each build wraps a new library options object made from the settings so far.
			return new DisplayOptions(builder.build());
		}
	}
}
