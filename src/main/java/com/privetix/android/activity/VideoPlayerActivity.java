package com.privetix.android.activity;

import android.os.Bundle;

/** The full-screen player for a page's video link: extra {@code videoUrl}. */
public class VideoPlayerActivity extends FullScreenVideoPlayActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("flv", getIntent().getStringExtra("videoUrl"));
		super.onCreate(savedInstanceState);
	}
}
