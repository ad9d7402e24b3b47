package com.chance.v4.adapter;

import java.util.List;

import android.content.Context;

import com.privetix.android.entity.VideoInfo;

/** The watched videos' grid (no pages: the history is local). */
public class HistoryGridAdapter extends VideoGridAdapter {
	public HistoryGridAdapter(Context context, List<VideoInfo> videos) {
		super(context, videos, null, null);
	}
}
