package com.chance.v4.fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.net.HttpClient2;

/** A tab of the credits screen: one line per entry, filled each time the tab comes back. */
public abstract class CreditsListFragment extends SherlockFragment {
	protected ListView listView;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		load();
	}

	/** Fills the tab. */
	protected abstract void load();

	protected void setItems(List<String> items) {
		adapter.clear();
		adapter.addAll(items);
	}

	/** Fetches a list from the server ({"code": 0, "data": {"list": [...]}}) and shows one line per entry. */
	protected void loadList(String url) {
		HttpClient2.get(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] response) {
				if (adapter == null) {
					return;
				}
				try {
					JSONArray list = new JSONObject(new String(response)).getJSONObject("data").getJSONArray("list");
					List<String> lines = new ArrayList<String>();
					for (int i = 0; i < list.length(); i++) {
						lines.add(line(list.getJSONObject(i)));
					}
					setItems(lines);
				} catch (JSONException e) {
					setItems(new ArrayList<String>());
				}
			}
		});
	}

	/** The line shown for one entry of a list from the server. */
	protected String line(JSONObject entry) {
		return entry.optString("name");
	}
}
