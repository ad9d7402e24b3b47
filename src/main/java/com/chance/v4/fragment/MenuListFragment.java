package com.chance.v4.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chance.v4.util.AppInitializer;
import com.privetix.android.R;

/** The side menu: the entries of the start-up config's menu; a tap opens the entry's page. */
public class MenuListFragment extends ListFragment {
	private JSONArray entries = new JSONArray();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		JSONArray menu = AppInitializer.getKept(getActivity()).optJSONArray("menu");
		entries = menu == null ? new JSONArray() : menu;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.tab_list_item);
		for (int i = 0; i < entries.length(); i++) {
			adapter.add(entries.optJSONObject(i).optString("name"));
		}
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		JSONObject entry = entries.optJSONObject(position);
		Intent intent = new Intent().setClassName(getActivity(), TabListFragment.ACTIVITIES + "NormalWebActivity");
		intent.putExtra("firstUrl", entry.optString("url"));
		intent.putExtra("title", entry.optString("name"));
		startActivity(intent);
	}
}
