/*
 * Card view that inflates its own layout, then fills an image and two text fields from an AdInfo.
 * Every constructor runs init, which inflates the layout, looks up the child views and builds one
 * image display configuration. setAdInfo relies on those cached views and options, so it only
 * works after construction. It also puts a click handler on the image.
 */
package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.entity.AdInfo;
import com.chance.v4.imageloader.DisplayOptions;
import com.chance.v4.imageloader.ImageLoader;
import com.chance.v4.display.ScaleType;
import com.chance.v4.util.Logger;

public class AdView1 extends RelativeLayout {
	final String tag = "AdView1";
	Context context;
	FilterImageView imageView;
	TextView titleView, subtitleView, extraView;
	DisplayOptions displayOptions;

	AdInfo adInfo;


	public AdView1(Context context) {
		super(context);
		init(context);
	}

	public AdView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdView1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Passing true attaches the inflated layout as this view's children, so findViews below
		// can look the children up on this view.
		LayoutInflater.from(this.context).inflate(R.layout.ad_view_1, this, true);
		findViews();

		// One placeholder is used both while loading and on failure, and loaded images are kept in
		// both the memory and the disk cache.
		displayOptions = new DisplayOptions.DisplayOptionsBuilder().loadingImage(R.drawable.big_default_photo).failImage(R.drawable.big_default_photo).scaleType(ScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(true).build();
	}

	private void findViews() {
		imageView = (FilterImageView) findViewById(R.id.iv_image_ad_view_1);
		titleView = (TextView) findViewById(R.id.tv1_ad_view_1);
		subtitleView = (TextView) findViewById(R.id.tv2_ad_view_1);
		extraView = (TextView) findViewById(R.id.tv3_ad_view_1);
	}

	public void setAdInfo(AdInfo adInfo) {
		// A null adInfo, or a view missing from the layout, throws here and is only logged; steps
		// that already ran stay applied.
		try {
			this.adInfo = adInfo;
			ImageLoader.getInstance().displayImage(this.adInfo.getImageUrl(), imageView, displayOptions);
			titleView.setText(this.adInfo.title);
			extraView.setText(this.adInfo.extra);

			// A new listener is made on each call and replaces the earlier one; it receives this
			// view, which holds the current adInfo.
			imageView.setOnClickListener(new AdClickListener(this));
		} catch (NullPointerException e) {
			Logger.error(tag, "NullPointerException");
		}
	}

}
