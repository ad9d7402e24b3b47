/*
 * A video grid whose menu entries sit above its videos as header items. The three setListener
 * overloads are picked by listener type. A scroll listener, once set, is used instead of the
 * loader's loadMore at the grid's end.
 */
package com.chance.v4.adapter;

import java.util.List;

import android.content.Context;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.VideoInfo;

/** The channel's grid: its menu entries above its videos. */
public class ChannelAdapter extends VideoGridAdapter {
	public ChannelAdapter(Context context, List<VideoInfo> videos, List<AdItem> menu, PageLoader loader) {
		super(context, videos, menu, loader);
	}

	public void setListener(ItemClickListener listener) {
		setItemClickListener(listener);
	}

	public void setListener(AdClickListener listener) {
		setAdClickListener(listener);
	}

	public void setListener(ScrollListener listener) {
		setScrollListener(listener);
	}
}
