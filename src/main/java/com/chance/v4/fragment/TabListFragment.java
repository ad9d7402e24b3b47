/*
 * Lists a tab's items by title and opens the tapped one. onCreateView sets up the list and calls
 * load, which fetches the tab's URL through HttpClient2. The answer is a JSON array, and it fills
 * items and the adapter in the same order, so a tapped position finds its JSON object. Subclasses
 * choose the screen through open, using the video, channel and author intent builders, and
 * defaultUrl lets a tab list something without tabInfo.
 */
package com.chance.v4.fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.util.Logger;
import com.privetix.android.R;
import com.privetix.android.entity.TabInfo;

/**
 * A tab of the main screen: the items (videos, games, anchors, categories) its tabInfo's URL lists, by title; a
 * tap opens the item's screen.
 */
public abstract class TabListFragment extends SherlockFragment implements AdapterView.OnItemClickListener {
	/**
	 * Package prefix of the screens that the intent builders name by class name.
	 */
	static final String ACTIVITIES = "com.privetix.android.activity.";
	/**
	 * Runs parallel to the adapter's titles: entry i of both lists is the same item.
	 */
	private final List<JSONObject> items = new ArrayList<JSONObject>();
	private ArrayAdapter<String> adapter;
	private TextView emptyView;

	/** The screen an item opens. */
	abstract Intent open(Context context, JSONObject item);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_tab_list, container, false);
		ListView list = (ListView) root.findViewById(R.id.lv_tab_items);
		emptyView = (TextView) root.findViewById(R.id.tv_tab_empty);
		// While the list has no rows, the empty view carries the loading, empty and failed
		// messages.
		list.setEmptyView(emptyView);
		adapter = new ArrayAdapter<String>(inflater.getContext(), R.layout.tab_list_item);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Runs each time the view is created, so a recreated view fetches again; onSuccess clears
		// the old rows first so they are not doubled.
		load();
		return root;
	}

	private void load() {
		TabInfo tab = getArguments() == null ? null : (TabInfo) getArguments().getParcelable("tabInfo");
		String url = tab == null ? defaultUrl() : tab.url;
		// With no tabInfo URL and no default, nothing is fetched and the empty view keeps its
		// layout text.
		if (url == null) {
			return;
		}
		emptyView.setText(R.string.splash_loading);
		HttpClient2.get(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] response) {
				try {
					JSONArray array = new JSONArray(new String(response, "UTF-8"));
					// The lists are cleared only after the body parsed as an array, so a malformed
					// answer keeps the previous rows.
					items.clear();
					adapter.clear();
					for (int i = 0; i < array.length(); i++) {
						items.add(array.getJSONObject(i));
						adapter.add(array.getJSONObject(i).optString("title"));
					}
					emptyView.setText(R.string.tab_empty);
				} catch (Exception e) {
					// Parse errors take the same path as network errors: they are logged and the
					// failed message is shown.
					onFailure(e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Logger.warn("TabListFragment", "tab not loaded: " + error);
				emptyView.setText(R.string.tab_failed);
			}
		});
	}

	/** What a tab opened without tabInfo lists: none, unless a tab says. */
	String defaultUrl() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes items directly, which holds because items and the adapter were filled
		// together.
		startActivity(open(getActivity(), items.get(position)));
	}

	static Intent video(Context context, JSONObject item) {
		Intent intent = new Intent().setClassName(context, ACTIVITIES + "FullScreenVideoPlayActivity");
		intent.putExtra("flv", item.optString("flv"));
		intent.putExtra("title", item.optString("title"));
		return intent;
	}

	static Intent channel(Context context, JSONObject item) {
		Intent intent = new Intent().setClassName(context, ACTIVITIES + "ChannelActivity");
		intent.putExtra("gameId", item.optString("gameId"));
		intent.putExtra("title", item.optString("title"));
		return intent;
	}

	static Intent author(Context context, JSONObject item) {
		String bid = item.optString("bid");
		Intent intent = new Intent().setClassName(context, ACTIVITIES + "AuthorActivity");
		intent.putExtra("bid", bid);
		intent.putExtra("baseUrl", "http://m.videoportal.example/mobile/home_action-card_bid-" + bid
				+ ".html?from=android&videoportalMobile=1");
		intent.putExtra("title", item.optString("title"));
		return intent;
	}
}
