/*
 * Pages one ImageView per item, loaded through the shared image loader with the application's
 * image options. Each page's view is also the page's key object, and a tap passes the item to the
 * listener if one is set.
 */
package com.chance.v4.adapter;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chance.v4.imageloader.ImageLoader;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.SpreadProduct;

/** Pages of images (a promotion page's banners or products); a tap on one is told to the listener. */
public class ImagePagerAdapter extends PagerAdapter {
	/** Told which item's image was tapped. */
	public interface OnItemClickListener {
		void onItemClick(SpreadProduct item);
	}

	/**
	 * The adapter's own copy, so later changes to the caller's list are not seen until setData is
	 * called again.
	 */
	private final List<SpreadProduct> items = new ArrayList<SpreadProduct>();
	private OnItemClickListener listener;

	public void setData(List<SpreadProduct> data) {
		// data must not be null, since addAll throws on null.
		items.clear();
		items.addAll(data);
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as gone after notifyDataSetChanged, so new data rebuilds all pages
		// instead of keeping old images.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final SpreadProduct item = items.get(position);
		ImageView image = new ImageView(container.getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setContentDescription(item.getTitle());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so one set after the pages exist still gets
				// the taps.
				if (listener != null) {
					listener.onItemClick(item);
				}
			}
		});
		ImageLoader.getInstance().displayImage(item.getImage(), image, PrivetixApplication.imageOptions);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
