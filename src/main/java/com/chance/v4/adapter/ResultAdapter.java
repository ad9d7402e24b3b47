/*
 * A video grid with the page's ads as header items above the works. Its two setters rename the
 * base ones, and a load-more listener is used instead of the loader at the grid's end.
 */
package com.chance.v4.adapter;

import java.util.List;

import android.content.Context;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.VideoInfo;

/** The search results' grid: the page's ads above the works found. */
public class ResultAdapter extends VideoGridAdapter {
	public ResultAdapter(Context context, List<VideoInfo> works, List<AdItem> ads, PageLoader loader) {
		super(context, works, ads, loader);
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		setItemClickListener(listener);
	}

	public void setOnLoadMoreListener(ScrollListener listener) {
		setScrollListener(listener);
	}
}
