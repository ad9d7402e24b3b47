package com.privetix.aipaibase.video.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How pictures are shown: kept in memory and on disk; video thumbnails show a grey box until loaded. */
public final class ImageOptions {
    private ImageOptions() {
    }

    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /** A video cover: as a video thumbnail. */
    public static DisplayImageOptions getCoverOptions() {
        return videoThumbOptions();
    }

    public static DisplayImageOptions videoThumbOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(android.R.color.darker_gray).showImageOnFail(android.R.color.darker_gray).build();
    }
}
