/*
 * Toggles the back-to-top button from the comments list's scroll position.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.privetix.android.R;

/** A show's comments scrolled down offer the back-to-top button. */
class CommentScrollListener implements AbsListView.OnScrollListener {
	private final Activity activity;

	CommentScrollListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// While the first row is visible, firstVisibleItem is 0 and the button stays GONE; at 1 or
		// more it appears.
		activity.findViewById(R.id.ibtn_back_to_top).setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
	}
}
