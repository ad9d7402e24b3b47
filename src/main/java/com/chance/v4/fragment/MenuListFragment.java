/*
 * Builds the side menu's names and urls as two parallel lists. They come from the fragment
 * arguments, or else from LoginManager's drawer tabs. A tap starts NormalWebActivity with the
 * entry's url and name.
 */
package com.chance.v4.fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chance.v4.util.LoginManager;
import com.privetix.android.R;

/**
 * The side menu: the entries it is given ("slidingMenuName", "slidingMenuUrl"), else the drawer entries of the
 * start-up config; a tap opens the entry's page.
 */
public class MenuListFragment extends ListFragment {
	private final List<String> names = new ArrayList<String>();
	private final List<String> urls = new ArrayList<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Both lists are emptied first, so recreating the activity does not repeat the entries.
		names.clear();
		urls.clear();
		// Only the names array decides which source is used. slidingMenuUrl must then be present
		// and at least as long, because taps look up urls by the same position.
		if (args != null && args.getStringArray("slidingMenuName") != null) {
			names.addAll(Arrays.asList(args.getStringArray("slidingMenuName")));
			urls.addAll(Arrays.asList(args.getStringArray("slidingMenuUrl")));
		} else {
			// Each drawer entry adds one name and one url together, keeping the two lists the same
			// length.
			for (JSONObject entry : LoginManager.getInstance().getDrawerTabs(getActivity())) {
				names.add(entry.optString("name"));
				urls.add(entry.optString("url"));
			}
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), R.layout.tab_list_item, names));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The activity is named by a string built from TabListFragment.ACTIVITIES rather than by a
		// class reference.
		Intent intent = new Intent().setClassName(getActivity(), TabListFragment.ACTIVITIES + "NormalWebActivity");
		intent.putExtra("firstUrl", urls.get(position));
		intent.putExtra("title", names.get(position));
		startActivity(intent);
	}
}
