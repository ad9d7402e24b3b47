package com.chance.v4.display;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** How a loaded image is scaled to its view. */
public enum ScaleType {
	NONE(ImageScaleType.NONE), EXACTLY(ImageScaleType.EXACTLY), EXACTLY_STRETCHED(ImageScaleType.EXACTLY_STRETCHED);

	final ImageScaleType type;

	ScaleType(ImageScaleType type) {
		this.type = type;
	}

	public ImageScaleType toImageScaleType() {
		return type;
	}
}
