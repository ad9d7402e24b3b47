/*
 * Hands the tapped row's keyword and its position on to the search screen's startSearch.
 */
package com.privetix.android.activity;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a hot keyword searches it. */
class KeywordItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchKeyWordActivity2 activity;

	KeywordItemClickListener(SearchKeyWordActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes activity.keywords directly, so the rows must stay in that list's
		// order.
		activity.startSearch(activity.keywords.get(position), position);
	}
}
