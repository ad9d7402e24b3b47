/*
 * A video grid with the page's ads as header items above the works. Its setters route taps on
 * works and on ads to separate listeners, and the loader pages in more at the end.
 */
package com.chance.v4.adapter;

import java.util.List;

import android.content.Context;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.VideoInfo;

/** The works a search found, under the page's ads. */
public class SearchResultAdapter extends VideoGridAdapter {
	public SearchResultAdapter(Context context, List<VideoInfo> works, List<AdItem> ads, PageLoader loader) {
		super(context, works, ads, loader);
	}

	public void setOnWorkClickListener(ItemClickListener listener) {
		setItemClickListener(listener);
	}

	public void setOnAdClickListener(AdClickListener listener) {
		setAdClickListener(listener);
	}
}
