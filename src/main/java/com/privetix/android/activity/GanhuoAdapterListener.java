package com.privetix.android.activity;

/** A tap on a video of the topic plays it. */
class GanhuoAdapterListener extends ChannelItemListener {
	GanhuoAdapterListener(GanhuoActivity activity) {
		super(activity);
	}
}
