/*
 * Darkens the image while it is pressed; the check runs on every drawable state change.
 */
package com.privetix.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image that darkens while it is pressed. */
public class FilterImageView extends ImageView {
	public FilterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			// Alpha 0x60 (96 of 255) with SRC_ATOP tints only the image's opaque pixels and leaves
			// transparent areas clear.
			setColorFilter(Color.argb(0x60, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
