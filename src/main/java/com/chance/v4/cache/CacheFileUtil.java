package com.chance.v4.cache;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/** Files of the image disk cache. */
public final class CacheFileUtil {
	private CacheFileUtil() {
	}

	/** The cached file of an image URL, or null when it is not cached. */
	public static File findInCache(String uri, DiskCache cache) {
		return uri == null ? null : DiskCacheUtils.findInCache(uri, cache);
	}
}
