/*
 * A single object serves both as the button's click listener and as the HTTP callback of its own
 * request. onClick sends the collect request. On success the user's coin count is updated, a toast
 * is shown and the activity's onRefresh2 runs. Any parse error falls into the failure toast.
 */
package com.privetix.android.lib.mvp.activity;

import android.view.View;

import com.chance.v4.util.AppState;
import com.chance.v4.util.DeviceUtils;
import com.chance.v4.util.HttpManager;
import com.chance.v4.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** "One-key collect": collects every waiting reward at the games server, then shows the log again. */
class CollectRewardClickListener extends HttpManager.Callback implements View.OnClickListener {

	private final MyMissionActivity activity;

	CollectRewardClickListener(MyMissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Needs AppState.userInfo to be set, because its bid and the device id go into the query.
		HttpManager.getInstance().get("http://m.games.example/play/apps/user.php?action=collect&bid="
				+ AppState.userInfo.bid + "&deviceId=" + DeviceUtils.getDeviceId(activity), this);
	}

	@Override
	public void onSuccess(String body) {
		try {
			// getString throws when coinCount is missing. The stored count then stays unchanged
			// and no refresh happens.
			AppState.userInfo.coinCount = new JSONObject(body).getString("coinCount");
			ToastUtil.show(activity, "领取成功");
			activity.onRefresh2();
		} catch (JSONException e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable e) {
		ToastUtil.show(activity, "领取失败");
	}
}
