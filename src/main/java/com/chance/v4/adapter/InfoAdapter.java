package com.chance.v4.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.privetix.android.entity.SpreadProduct;

/** A promotion page's info groups: each group's title opens its text. */
public class InfoAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private List<SpreadProduct> groups;

	public InfoAdapter(Context context, List<SpreadProduct> groups) {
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
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getText();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private View text(CharSequence value, int padding) {
		TextView view = new TextView(context);
		view.setPadding(padding, 12, 12, 12);
		view.setText(value);
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(groups.get(groupPosition).getTitle(), 12);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return text(groups.get(groupPosition).getText(), 36);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
