package com.privetix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.chance.v4.util.KeyboardUtils;

/** A tap on a row of the show's comments puts the keyboard away. */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
	private final LiveShowActivity2 activity;

	CommentItemClickListener(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KeyboardUtils.hideSoftInput(activity);
	}
}
