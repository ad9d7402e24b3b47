/*
 * Handles one orders request; the action fixed at construction decides what happens.
 */
package com.privetix.android.lib.mvp.activity;

import com.chance.v4.model.ExchangeRecord;
import com.chance.v4.util.CommonUtils;
import com.chance.v4.util.HttpManager;
import com.chance.v4.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * A page of the user's orders: the first page on opening (action -1) or on pull to refresh (0) replaces the list,
 * the next page (1) is added to it.
 */
class ExchangeListCallback extends HttpManager.Callback {

	private final MyExchangeActivity activity;
	private final int action;

	ExchangeListCallback(MyExchangeActivity activity) {
		// Without an action the callback acts as the first load (-1).
		this(activity, -1);
	}

	ExchangeListCallback(MyExchangeActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onSuccess(String body) {
		ArrayList<ExchangeRecord> page;
		try {
			page = activity.parseOrders(body);
		} catch (JSONException e) {
			onFailure(e);
			return;
		}
		// Load more: the page is appended, and nextPage is advanced (2 becomes 3).
		if (action == 1) {
			activity.exchangeRecords.addAll(page);
			activity.exchangeAdapter.notifyDataSetChanged();
			activity.nextPage++;
			activity.listView.onLoadComplete();
		} else {
			// Any action other than 1 replaces the list and resets nextPage to 2, since page 1 is
			// now loaded.
			activity.exchangeRecords = page;
			activity.nextPage = 2;
			if (action == 0) {
				activity.listView.refreshComplete(CommonUtils.getCurrentTime());
			}
			// An empty first page shows the no-data view and returns before setResultSize, so the
			// adapter is not bound.
			if (page.isEmpty()) {
				activity.setNoDataVisible(true);
				return;
			}
			activity.bindAdapter();
			activity.setContentVisible(true);
		}
		// The list view gets the size of the latest page, not the total.
		activity.listView.setResultSize(page.size());
	}

	@Override
	public void onFailure(Throwable e) {
		// A failed first load shows the error view with no toast, since no list is shown yet.
		if (action == -1) {
			activity.setErrorVisible(true);
			return;
		}
		// A failed refresh or load more ends the list's spinner, so the user can try again; the
		// shown list stays as it was.
		if (action == 0) {
			activity.listView.refreshComplete(CommonUtils.getCurrentTime());
		} else {
			activity.listView.onLoadComplete();
		}
		ToastUtil.show(activity, "网络异常");
	}
}
