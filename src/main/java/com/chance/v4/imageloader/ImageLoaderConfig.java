/*
 * Collects image loader settings and builds one Universal Image Loader configuration. Most setters
 * pass straight to the library builder. The file name generator, the disk cache and its size are
 * held until build, which combines them, so they may be set in any order.
 */
package com.chance.v4.imageloader;

import android.content.Context;

import com.chance.v4.cache.DiskCache;
import com.chance.v4.display.QueueType;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Settings of the image loader (Universal Image Loader underneath). */
public class ImageLoaderConfig {
	final ImageLoaderConfiguration configuration;

	ImageLoaderConfig(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class ImageLoaderConfigBuilder {
		private final Context context;
		private final ImageLoaderConfiguration.Builder builder;
		/**
		 * Uses hash-code names unless a generator is given.
		 */
		private FileNameGenerator names = new HashCodeFileNameGenerator();
		private DiskCache diskCache;
		private int diskCacheSize;

		public ImageLoaderConfigBuilder(Context context) {
			this.context = context;
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		public ImageLoaderConfigBuilder threadPriority(int priority) {
			// The priority is an offset from the normal thread priority, floored at the minimum:
			// -2 gives 3, and -10 gives 1.
			builder.threadPriority(Math.max(Thread.MIN_PRIORITY, Thread.NORM_PRIORITY + priority));
			return this;
		}

		public ImageLoaderConfigBuilder denyMultipleSizes() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public ImageLoaderConfigBuilder fileNameGenerator(FileNameGenerator generator) {
			names = generator;
			return this;
		}

		public ImageLoaderConfigBuilder diskCache(DiskCache cache) {
			diskCache = cache;
			return this;
		}

		/**
		 * Size in bytes, used by both branches of build.
		 */
		public ImageLoaderConfigBuilder diskCacheSize(int bytes) {
			diskCacheSize = bytes;
			return this;
		}

		public ImageLoaderConfigBuilder maxImageSize(int width, int height) {
			builder.memoryCacheExtraOptions(width, height);
			return this;
		}

		public ImageLoaderConfigBuilder threadPoolSize(int size) {
			builder.threadPoolSize(size);
			return this;
		}

		public ImageLoaderConfigBuilder queueType(QueueType type) {
			builder.tasksProcessingOrder(type.toProcessingType());
			return this;
		}

		public ImageLoaderConfig build() {
			if (diskCache != null) {
				// A given cache is created from the context, the name generator and the size;
				// otherwise the library makes its own disk cache from the same generator and size.
				builder.diskCache(diskCache.create(context, names, diskCacheSize));
			} else {
				builder.diskCacheFileNameGenerator(names).diskCacheSize(diskCacheSize);
			}
			return new ImageLoaderConfig(builder.build());
		}
	}
}
