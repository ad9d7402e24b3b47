/*
 * Binds the credits store's items to list rows, reading them straight from the shared ItemStore,
 * so the count is whatever the store's list holds at each call. Each row shows the item's name and
 * its price through a formatted string resource, and a click opens LiumiActivity with the item
 * only when its type is "5". Binding the last row calls the load-more listener, and that is what
 * drives paging.
 */
package com.privetix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.activity.LiumiActivity;
import com.privetix.android.data.ItemStore;
import com.privetix.android.entity.MerchandiseInfo;

/**
 * The credits store's items: name and price in points. Showing the last item asks for more; tapping a mobile-data
 * item (type 5) opens its exchange.
 */
public class CreditsItemAdapter extends BaseAdapter {
	/** Told when the last item loaded comes into view. */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final Context context;
	private final ItemStore store;
	private OnLoadMoreListener loadMoreListener;

	public CreditsItemAdapter(Context context, int offset, ItemStore store) {
		this.context = context;
		this.store = store;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public int getCount() {
		return store.items.size();
	}

	@Override
	public MerchandiseInfo getItem(int position) {
		return store.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row handed back by the list is reused; its texts and click listener are set again on
		// every bind, so a reused row never keeps the previous item's data.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.credits_item, null);
		final MerchandiseInfo item = getItem(position);
		((TextView) view.findViewById(R.id.tv_item_name)).setText(item.getName());
		((TextView) view.findViewById(R.id.tv_item_price)).setText(context.getString(R.string.credits_item_price,
				item.getPrice()));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("5".equals(item.getType())) {
					context.startActivity(new Intent(context, LiumiActivity.class).putExtra("merchandiseInfo", item));
				}
			}
		});
		// This runs on every bind of the last row, so scrolling back to it asks for more again;
		// e.g. with 20 items, binding position 19 calls onLoadMore.
		if (position == getCount() - 1 && loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
		return view;
	}
}
