/*
 * Feeds an expandable list: each group's title is drawn in bold and each of its lines as a plain
 * child. All of them are bare TextViews that reuse the view passed in when it is one. Children
 * can't be selected. setData swaps the list reference without notifying the list, so the caller
 * has to call notifyDataSetChanged.
 */
package com.chance.v4.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.privetix.android.entity.SpreadProduct;

/** A promotion page's info list: each group a title, its children the group's lines. */
public class InfoAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private List<SpreadProduct> groups;

	public InfoAdapter(Context context, ArrayList<SpreadProduct> groups) {
		this.context = context;
		this.groups = groups;
	}

	public void setData(List<SpreadProduct> groups) {
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getLines must not be null; its size is the number of children.
		return groups.get(groupPosition).getLines().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getLines().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids only count within their group, so different groups share the ids 0, 1, 2; with
		// hasStableIds false the list does not rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = text(convertView);
		view.setTypeface(Typeface.DEFAULT_BOLD);
		view.setText(groups.get(groupPosition).getTitle());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = text(convertView);
		view.setText((String) getChild(groupPosition, childPosition));
		return view;
	}

	private TextView text(View convertView) {
		// The padding is in raw pixels, not dp. The typeface is reset so that a reused view that
		// showed a bold group title draws a child in plain text.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(32, 16, 32, 16);
		view.setTypeface(Typeface.DEFAULT);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
