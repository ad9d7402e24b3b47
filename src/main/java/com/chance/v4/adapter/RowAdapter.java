/*
 * Base of the text-row lists. getView inflates the shared three-text row only when no recycled
 * view is given, then hands the item and its three TextViews to the subclass's bind. The list
 * passed in is kept by reference.
 */
package com.chance.v4.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetix.android.lib.mvp.R;

import java.util.List;

/** The module's lists: one row of three texts (title, detail, extra) for each item of the list it is given. */
public abstract class RowAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final List<T> rows;

	protected RowAdapter(Context context, List<T> rows) {
		this.context = context;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public T getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.mvp_list_item, null);
		}
		// Recycled rows keep their old text, so bind must set all three views every time, blank
		// where there is nothing.
		bind(rows.get(position), (TextView) view.findViewById(R.id.tv_item_title),
				(TextView) view.findViewById(R.id.tv_item_detail), (TextView) view.findViewById(R.id.tv_item_extra));
		return view;
	}

	protected abstract void bind(T row, TextView title, TextView detail, TextView extra);
}
