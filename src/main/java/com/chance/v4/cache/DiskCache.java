/*
 * Builds the disk cache that image loading writes to. It prefers a size-bounded cache in the app's
 * cache directory. If that cache cannot be opened, it falls back to one with no size limit.
 */
package com.chance.v4.cache;

import java.io.IOException;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

/** The images' disk cache: a size-bounded cache in the app's cache folder. */
public class DiskCache {
	public com.nostra13.universalimageloader.cache.disc.DiskCache create(Context context, FileNameGenerator names,
			long maxSize) {
		try {
			// LruDiskCache opens its journal here and may throw IOException, which is why the
			// whole call is wrapped.
			return new LruDiskCache(StorageUtils.getCacheDirectory(context), names, maxSize);
		} catch (IOException e) {
			// The fallback uses the same directory and name generator, but maxSize no longer
			// applies, and null means there is no reserve directory.
			return new UnlimitedDiskCache(StorageUtils.getCacheDirectory(context), null, names);
		}
	}
}
