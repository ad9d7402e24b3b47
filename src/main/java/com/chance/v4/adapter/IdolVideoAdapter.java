/*
 * A video grid with no header ads; reaching its last item asks the loader for more, unless a
 * scroll listener is set.
 */
package com.chance.v4.adapter;

import java.util.List;

import android.content.Context;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.VideoInfo;

/** The idol's works list. */
public class IdolVideoAdapter extends VideoGridAdapter {
	public IdolVideoAdapter(Context context, List<VideoInfo> videos, PageLoader loader) {
		super(context, videos, null, loader);
	}
}
