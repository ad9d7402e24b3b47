/*
 * Lists mall items from one fetched page. Each row is read as a MerchandiseInfo for display. A tap
 * sends a signed-in user to the exchange screen for that item's kind, and anyone else to login.
 */
package com.chance.v4.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chance.v4.entity.MerchandiseInfo;
import com.chance.v4.util.AppState;
import com.chance.v4.util.CommonUtils;
import com.privetix.android.lib.mvp.activity.ConfirmRealEntityExchangeActivity;
import com.privetix.android.lib.mvp.activity.ConfirmVirtualEntityExchangeActivity;
import com.privetix.android.lib.mvp.activity.LoginActivity;

import org.json.JSONObject;

/** Mall: the merchandise to buy with coins; a tap opens the exchange for its kind, after login. */
public class MallFragment extends ListPageFragment {

	@Override
	String[] cachedPages() {
		// A single null entry means the one page is always fetched and never taken from memory.
		return new String[1];
	}

	@Override
	String[] pageUrls() {
		return new String[] { "http://m.games.example/play/apps/mall_action-list.html" };
	}

	@Override
	void bind(JSONObject row, TextView title, TextView detail, TextView extra) {
		MerchandiseInfo info = new MerchandiseInfo(row);
		title.setText(info.name);
		detail.setText(info.getCategory() + "  " + info.description);
		// The price goes through CommonUtils.formatCoinCount before the coin label is added.
		extra.setText(CommonUtils.formatCoinCount(info.price) + "金币");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a login, only the login screen opens, and the tapped item is not passed on.
		if (!AppState.isLoggedIn()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		MerchandiseInfo info = new MerchandiseInfo(rows.get(position));
		// Type 2 opens the virtual-goods exchange. Any other type opens the real-goods exchange,
		// matching getCategory().
		Intent intent = new Intent(getActivity(), info.type == MerchandiseInfo.TYPE_VIRTUAL
				? ConfirmVirtualEntityExchangeActivity.class : ConfirmRealEntityExchangeActivity.class);
		// The item goes in as a Parcelable under the key "MerchandiseInfo", so the target screen
		// gets its own copy.
		intent.putExtra("MerchandiseInfo", info);
		intent.putExtra("appId", AppState.appId);
		startActivity(intent);
	}
}
