package com.privetix.android.lib.mvp.activity;

import android.content.Context;

import com.chance.v4.util.AppState;
import com.chance.v4.util.HttpManager;
import com.chance.v4.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login's answer: on success the account and session are kept, the login recorded, the user signed in to the
 * module and the user's counters fetched; otherwise the server's reason is shown.
 */
class LoginResponseHandler extends HttpManager.Callback {

	private final LoginActivity activity;
	private final Context context;
	private final String user;
	private final String password;

	LoginResponseHandler(LoginActivity activity, Context context, String user, String password) {
		this.activity = activity;
		this.context = context;
		this.user = user;
		this.password = password;
	}

	@Override
	public void onSuccess(String body) {
		try {
			JSONObject answer = new JSONObject(body);
			if (answer.optInt("code") != 1) {
				activity.setLoadingVisible(false);
				ToastUtil.show(activity, answer.optString("msg"));
				return;
			}
			activity.saveAccount(context, body);
			activity.recordAccount(context, user, password);
			AppState.UserInfo info = new AppState.UserInfo();
			info.bid = answer.getString("bid");
			info.account = user;
			AppState.userInfo = info;
			activity.loadNumData(context, null, info.bid, null);
		} catch (JSONException e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable e) {
		activity.setLoadingVisible(false);
		ToastUtil.show(activity, "登录失败，请检查网络");
	}
}
