/*
 * Shows or hides the left and right arrows from how far the strip is scrolled and how wide its
 * first child is. Arrows are recomputed after binding, after each scroll and after each layout.
 */
package com.privetix.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** The scrolling tab strip of the main screen: its arrows show which way more tabs lie. */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View content;
	private ImageView leftArrow;
	private ImageView rightArrow;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindViews(RelativeLayout content, ImageView leftArrow, ImageView rightArrow, Activity activity) {
		this.content = content;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		updateArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateArrows();
	}

	private void updateArrows() {
		// Layout can run before bindViews() has set the arrows, so nothing happens until then.
		if (content == null || getChildCount() == 0) {
			return;
		}
		leftArrow.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		// Content 1000 wide in a 400-wide view at scrollX 0 gives 1000 > 400, so the right arrow
		// shows. At scrollX 600 it gives 400, not more, so the arrow hides.
		boolean more = getChildAt(0).getWidth() - getScrollX() > getWidth();
		rightArrow.setVisibility(more ? View.VISIBLE : View.GONE);
	}
}
