/*
 * Fills a list tab from one or more JSON-array pages. Pages the subclass already holds are used at
 * once, and the others are fetched through HttpManager. Every page feeds add(), which skips games
 * already seen. The rows list is shared with subclasses, which bind rows and handle taps by
 * position in it.
 */
package com.chance.v4.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.chance.v4.adapter.RowAdapter;
import com.chance.v4.util.HttpManager;
import com.privetix.android.lib.mvp.R;
import com.privetix.android.lib.mvp.activity.GameDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tab of the earn-coins module that lists pages of the games server: each page is the text the loader already
 * keeps, or else is fetched from its URL. Rows are games (name, description, coins) that open their detail page;
 * a game that two pages hold shows once.
 */
public abstract class ListPageFragment extends SherlockFragment implements AdapterView.OnItemClickListener {

	/**
	 * The rows are in the order they were added. Subclasses read them by list position in
	 * onItemClick, so their order must match what the adapter shows.
	 */
	final ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
	/**
	 * This holds the ids already in rows, so the same game shows up only once.
	 */
	private final Set<String> ids = new HashSet<String>();
	private RowAdapter<JSONObject> adapter;
	private TextView emptyText;

	/** The kept page for each URL of {@link #pageUrls()}, null where there is none. */
	abstract String[] cachedPages();

	abstract String[] pageUrls();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mvp_list, container, false);
		ListView list = (ListView) view.findViewById(R.id.lv_mvp_list);
		emptyText = (TextView) view.findViewById(R.id.tv_mvp_list_empty);
		list.setEmptyView(emptyText);
		// The adapter sends each row to this fragment's bind(), so subclasses change how rows look
		// by overriding bind().
		adapter = new RowAdapter<JSONObject>(getActivity(), rows) {
			@Override
			protected void bind(JSONObject row, TextView title, TextView detail, TextView extra) {
				ListPageFragment.this.bind(row, title, detail, extra);
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		load();
		return view;
	}

	/**
	 * Rows and seen ids are emptied first, so calling load() again rebuilds the list instead of
	 * adding to it.
	 */
	void load() {
		rows.clear();
		ids.clear();
		String[] cached = cachedPages();
		String[] urls = pageUrls();
		for (int i = 0; i < urls.length; i++) {
			// cachedPages() must return at least as many entries as pageUrls(). A null entry means
			// that page has to be fetched.
			if (cached[i] != null) {
				add(cached[i]);
				continue;
			}
			// Fetched pages arrive later, so rows from several pages appear in the order their
			// responses come back.
			HttpManager.getInstance().get(urls[i], new HttpManager.Callback() {
				@Override
				public void onSuccess(String body) {
					add(body);
				}

				@Override
				public void onFailure(Throwable e) {
					emptyText.setText(R.string.mvp_load_failed);
				}
			});
		}
	}

	private void add(String page) {
		try {
			JSONArray array = new JSONArray(page);
			for (int i = 0; i < array.length(); i++) {
				JSONObject row = array.getJSONObject(i);
				// The id is appId if present, otherwise id. For example, two pages that both hold
				// appId "7" add only the first such row.
				String id = row.optString("appId", row.optString("id"));
				if (ids.add(id)) {
					rows.add(row);
				}
			}
		} catch (JSONException e) {
			// If a page fails to parse, the empty view shows the failure text. Rows added before
			// the bad entry stay in the list.
			emptyText.setText(R.string.mvp_load_failed);
		}
		// The adapter is notified even after a failure, so it always matches whatever rows now
		// holds.
		adapter.notifyDataSetChanged();
	}

	void bind(JSONObject row, TextView title, TextView detail, TextView extra) {
		title.setText(row.optString("name"));
		detail.setText(row.optString("description"));
		extra.setText("+" + row.optInt("coins") + "金币");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), GameDetailActivity.class);
		// The position indexes straight into rows, which is the same list the adapter was built
		// on.
		intent.putExtra("appId", rows.get(position).optString("appId"));
		startActivity(intent);
	}
}
