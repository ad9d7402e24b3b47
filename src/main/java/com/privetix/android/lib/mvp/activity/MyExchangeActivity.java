/*
 * Lists the current user's exchange records, with pull-to-refresh and load-more. onCreate fetches
 * page 1 through ExchangeListCallback. parseOrders turns JSON array text into ExchangeRecord
 * objects, and bindAdapter shows a list in the AutoListView. A refresh reloads page 1, and
 * load-more requests page nextPage; each goes through its own callback class, which is given this
 * activity and the action code. The visibility helpers switch between the content, loading, error
 * and no-data layouts. Every URL reads AppState.userInfo.bid, so a user must be stored in AppState
 * before this screen opens.
 */
package com.privetix.android.lib.mvp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.lib.mvp.R;
import com.privetix.android.lib.mvp.views.AutoListView;
import com.chance.v4.adapter.ExchangeAdapter;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.model.ExchangeRecord;
import com.chance.v4.util.AppState;
import com.chance.v4.util.HttpManager;
import com.chance.v4.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExchangeActivity extends BaseActivity implements
		View.OnClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

	protected static final String TAG = "MyExchangeActivity";
	private RelativeLayout contentLayout;
	private View loadingLayout;
	private View noDataLayout;
	private RelativeLayout loadingInfoLayout;
	private RelativeLayout loadingErrorLayout;
	private Button reloadButton;
	private TextView noRecordText;
	private TextView goLookText;
	AutoListView listView;

	/**
	 * The list bindAdapter hands to a new ExchangeAdapter.
	 */
	ArrayList<ExchangeRecord> exchangeRecords;
	ExchangeAdapter exchangeAdapter;
	/**
	 * The page number for load-more, starting at 2 because the first fetch and each refresh load
	 * page 1. This class only reads it.
	 */
	protected int nextPage = 2;
	Handler handler = new ExchangeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_exchange);
		initViews();
		setupActionBar();
		fetchOrders();
	}

	private void fetchOrders() {
		String domain = "http://m.app-portal.example";
		// Throws NullPointerException if AppState.userInfo is null.
		String path = "/zuihuiwan/apps/user.php?action=orderList&bid="
				+ AppState.userInfo.bid + "&page=1";
		String url = domain + path;
		Logger.d(TAG, "url:" + url);
		HttpManager.getInstance().get(url,
				new ExchangeListCallback(this));
	}

	final void bindAdapter() {
		exchangeAdapter = new ExchangeAdapter(MyExchangeActivity.this, exchangeRecords);
		listView.setAdapter(exchangeAdapter);
	}

	ArrayList<ExchangeRecord> parseOrders(String result)
			throws JSONException {
		Logger.d(TAG, "getData()");
		ArrayList<ExchangeRecord> records = new ArrayList<ExchangeRecord>();
		final JSONArray array = new JSONArray(result);
		Logger.d(TAG, "ARRAY_LENGHT:" + array.length());
		String one;
		JSONObject object;
		for (int i = 0; i < array.length(); i++) {
			one = array.getString(i);
			object = new JSONObject(one);
			records.add(new ExchangeRecord(object));
		}
		return records;
	}

	/**
	 * Showing hides the content, error and loading-info layouts; hiding touches only the no-data
	 * layout.
	 */
	final void setNoDataVisible(boolean show) {
		if (show) {
			contentLayout.setVisibility(View.GONE);
			loadingErrorLayout.setVisibility(View.GONE);
			loadingInfoLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The content and loading layouts are always set to opposite states.
	 */
	final void setContentVisible(boolean show) {
		if (show) {
			contentLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void setErrorVisible(boolean show) {
		// Always hides the content and shows the loading layout first. Then show picks the error
		// panel, and false picks the loading info.
		setContentVisible(false);
		if (show) {
			loadingErrorLayout.setVisibility(View.VISIBLE);
			loadingInfoLayout.setVisibility(View.GONE);
		} else {
			loadingErrorLayout.setVisibility(View.GONE);
			loadingInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		listView = (AutoListView) findViewById(R.id.lv_my_exchange);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_all_games_content);
		loadingLayout = findViewById(R.id.loading_layout);
		noDataLayout = findViewById(R.id.no_data_layout);
		loadingInfoLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_info);
		loadingErrorLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_error);
		reloadButton = (Button) findViewById(R.id.btn_data_reload);
		noRecordText = (TextView) findViewById(R.id.tv_no_record1);
		goLookText = (TextView) findViewById(R.id.tv_go_and_have_a_look);

		noRecordText.setText(getString(R.string.no_exchange_record));
		goLookText.setText(getString(R.string.go_and_have_an_exchange));
		reloadButton.setOnClickListener(this);
		goLookText.setOnClickListener(this);
	}

	private void setupActionBar() {
		titleBar.setRuleVisibility(true);
		titleBar.setTitle(getResources().getString(
				R.string.my_exchange));
		titleBar.setRuleText(getResources().getString(
				R.string.contact_us));
		titleBar.setOnRuleClickListener(new ContactUsClickListener(this));
		titleBar.setOnActionBarDoubleClickListener(new ExchangeDoubleClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_data_reload) {
			// Ends with the loading layout showing its info panel, then refetches page 1.
			setContentVisible(false);
			setErrorVisible(false);
			fetchOrders();
		} else if (id == R.id.tv_go_and_have_a_look) {
			// Returns result code 100 to the activity that started this one.
			setResult(100);
			finish();
		}
	}

	@Override
	public void onRefresh2() {
		Logger.d(TAG, "onRefresh()");
		loadPage(0);
	}

	@Override
	public void onLoad2() {
		Logger.d(TAG, "onLoad()");
		loadPage(1);
	}

	// 0 reloads the first page, 1 loads the next page
	private void loadPage(final int action) {
		HttpManager http = HttpManager.getInstance();
		String domain = "http://m.app-portal.example";
		String path;
		String url;
		// Any action other than 0 or 1 matches no case and sends no request.
		switch (action) {

		case 0:
			path = "/zuihuiwan/apps/user.php?action=orderList&bid="
					+ AppState.userInfo.bid + "&page=1";
			url = domain + path;
			// The action code travels to the callback with the request.
			http.get(url ,new ExchangeRefreshCallback(this, action));
			break;
		case 1:
			path = "/zuihuiwan/apps/user.php?action=orderList&bid="
					+ AppState.userInfo.bid
					+ "&page=" + nextPage;
			url = domain + path;
			Logger.d(TAG, "LOAD_MORE_URL:" + url);
			http.get(url,
					new ExchangeLoadMoreCallback(this, action));
			break;
		}
	}
}
