package com.chance.v4.fragment;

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

/** The side menu: the drawer entries of the start-up config; a tap opens the entry's page. */
public class MenuListFragment extends ListFragment {
	private List<JSONObject> entries;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		entries = LoginManager.getInstance().getDrawerTabs(getActivity());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.tab_list_item);
		for (JSONObject entry : entries) {
			adapter.add(entry.optString("name"));
		}
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		JSONObject entry = entries.get(position);
		Intent intent = new Intent().setClassName(getActivity(), TabListFragment.ACTIVITIES + "NormalWebActivity");
		intent.putExtra("firstUrl", entry.optString("url"));
		intent.putExtra("title", entry.optString("name"));
		startActivity(intent);
	}
}
