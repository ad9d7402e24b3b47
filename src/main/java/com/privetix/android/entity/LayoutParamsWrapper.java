/*
 * Caches the view's layout params at construction, so the view must already have them; setHeight
 * edits that cached object and requests a layout pass.
 */
package com.privetix.android.entity;

import android.view.View;
import android.view.ViewGroup;

public class LayoutParamsWrapper {

	protected View mView;
	ViewGroup.LayoutParams mLayoutParams;

	public LayoutParamsWrapper(View mView) {
		this.mView = mView;
		mLayoutParams = this.mView.getLayoutParams();
	}

	public void setHeight(int height) {
		mLayoutParams.height = height;
		mView.requestLayout();
	}

	public int getHeight() {
		return mLayoutParams.height;
	}
}
