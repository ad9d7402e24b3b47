/*
 * Adds a left-margin property to the height wrapper, for a view whose parent is a RelativeLayout.
 */
package com.privetix.android.entity;

import android.view.View;
import android.widget.RelativeLayout;

public class MarginLayoutParamsWrapper extends LayoutParamsWrapper{
	
	public MarginLayoutParamsWrapper(View view) {
		super(view);
	}
	
	public void setMarginLeft(int left) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		// setMargins also sets the top, right and bottom margins to 0, so only the left margin
		// survives a call.
		lp.setMargins(left, 0, 0, 0);
		mView.requestLayout();
	}
	
	public int getMarginLeft() {
		return mView.getLayoutParams() != null ? ((RelativeLayout.LayoutParams) mView.getLayoutParams()).leftMargin : 0;
	}
}
