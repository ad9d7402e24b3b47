package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The comments list of the show screens (its rows have no sections to pin). */
public class PinnedSectionListView extends ListView {
	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
