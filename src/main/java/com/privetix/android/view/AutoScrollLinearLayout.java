/*
 * Vertical list that appends rows and moves them into place with translate animations. appendViews
 * chooses one of three paths. Before layout, rows are added without animation. If the estimated
 * content height (child count times itemHeight) already fills the view, every child slides up.
 * Otherwise the new rows rise from the empty space below the existing ones. Once a slide starts,
 * the animating flag makes later calls on the full-list path put their views into pendingViews.
 * The slide's listener receives the child counts and the added views.
 */
package com.privetix.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.LinkedList;

public class AutoScrollLinearLayout extends LinearLayout {

	/**
	 * Estimated row height in pixels, used only to decide whether the list is full; 75 by default
	 * and changed through setItemHeight.
	 */
	int itemHeight = 75;
	boolean animating;
	LinkedList<View> pendingViews = new LinkedList<View>();
    int offset = 0;


	public AutoScrollLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	/**
	 * This constructor calls the four-argument LinearLayout constructor, which exists only from
	 * API 21.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AutoScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public AutoScrollLinearLayout(Context context) {
		this(context, null, 0);
	}

	public AutoScrollLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
	}

	public void appendViews(View... views) {
		// An empty argument list does nothing.
		if (views.length > 0) {
			// Not laid out yet: add all views directly.
			if (getHeight() == 0) {
				addViewsDirect(views);
			} else {
				// This is an estimate, not a measurement. With itemHeight 75, four children give
				// 300, so a layout 300 pixels high counts as full and slides, while a 301-pixel
				// layout uses the blank-space path.
				int childHeight = getChildCount() * itemHeight;
                Log.i("ScrollLinearLayout", "getHeight:" + getHeight() + " childHeight:" + childHeight);
				if (getHeight() <= childHeight) {
					addViewsAnimated(views);
				} else {
					animateAddWithBlank(computeBlankHeight(), views);
				}
			}
		}
	}

	private void addViewsAnimated(View[] views) {
        Log.i("ScrollLinearLayout", "startAddViewAnimating(views)");

		// While a slide runs, new views wait in pendingViews and are not added yet.
		if (animating) {
			for (View view : views) {
				pendingViews.add(view);
			}
		} else {
			animating = true;

			final int oldChildCount = getChildCount();

			addViewsDirect(views);
			final int newChildCount = getChildCount();
            for (int i = 0; i < newChildCount; i++) {
                View view = getChildAt(i);
                // Every child, old and new, moves up by views.length times its own height, so
                // adding two rows shifts each row up by twice its height. The duration is 1000 ms
                // per new row, capped at 2000: one row takes 1000 ms, three take 2000.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -views.length);
                animation.setDuration(Math.min(2000, views.length * 1000));
                //  At end, stay at last frame
                animation.setFillAfter(true);
                // The listener gets the child counts before and after adding, which removeOldViews
                // can use to drop rows from the top.
                animation.setAnimationListener(new AddViewsAnimationListener(this, view, newChildCount, oldChildCount, views));
                view.startAnimation(animation);
            }
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
	    try {
	        // Any Throwable thrown while drawing children is printed and not rethrown, so the draw
	        // pass carries on.
	        super.dispatchDraw(canvas);
        } catch (Throwable t){
	        t.printStackTrace();
        }
    }

	private void addViewsDirect(View[] views) {
		for (View view : views) {
			addView(view);
		}
	}

	/**
	 * Removes the first min(newChildCount, keepViewCount) children.
	 * @param newChildCount
     * @param keepViewCount
     */
	void removeOldViews(int newChildCount, int keepViewCount) {
		// Removes from the top. With newChildCount 5 and keepViewCount 2 the first 2 go; with
		// newChildCount 1, only 1 goes.
		int removeViewCount = newChildCount >= keepViewCount ? keepViewCount : newChildCount;
	 removeViews(0, removeViewCount);
	}

	private void animateAddWithBlank(int blankHeight, View[] views) {
		Log.i("ScrollLinearLayout", "startAddViewAnimating(blankHeight, views)");
		// This path sets animating but never checks it, so it always adds its views at once
		// instead of queuing them.
		animating = true;
		addViewsDirect(views);

		// slide the new views up from the blank space
		for (int i = 0; i < views.length; i++) {
			View view = views[i];
			// Offsets are absolute pixels: each new view starts blankHeight below its slot and
			// rises into it. For example, a 600-pixel layout whose children total 450 gives a
			// blankHeight of 150.
			TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, blankHeight, Animation.ABSOLUTE, 0f);
            animation.setDuration(Math.min(2000, views.length * 1000));
			//  At end, stay at last frame
			animation.setFillAfter(true);
			animation.setAnimationListener(new AnimateAddListener(this));
			view.startAnimation(animation);
		}
	}

	/**
	 * Sums measured child heights, unlike the itemHeight estimate. It runs before the new views
	 * are added, so they are not counted.
	 */
	private int computeBlankHeight() {
		int blankHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			blankHeight += childView.getHeight();
		}

		return getHeight() - blankHeight;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}
}
