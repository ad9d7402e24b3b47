package com.chance.v4.adapter;

import java.util.List;

import android.content.Context;

import com.chance.v4.net.PageLoader;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.VideoInfo;

/** A hero's video grid: its end loads the hero's next page. */
public class HeroGridAdapter extends VideoGridAdapter {
	public HeroGridAdapter(Context context, List<VideoInfo> videos, List<AdItem> ads, final PageLoader loader) {
		super(context, videos, ads, loader);
		setScrollListener(new ScrollListener() {
			@Override
			public void onScrollToEnd() {
				loader.next();
			}
		});
	}
}
