package com.chance.v4.util;

import android.content.Context;

import com.chance.v4.entity.MerchandiseInfo;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.request.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges the signed-in user's coins for a merchandise at the games server. On success the new coin balance is
 * kept and the receiver details are saved for the next exchange.
 */
public class ExchangeRequest {

	public interface OnExchangeListener {
		/** The server's answer: {@code coinCount}, and for virtual goods {@code kahao}, {@code mima}, {@code notice}. */
		void onExchangeSuccess(JSONObject result);

		/** message is the server's reason, or null when the server could not be reached. */
		void onExchangeFailed(String message);
	}

	static final String URL = "http://m.app-portal.example/zuihuiwan/apps/user.php?action=exchange";
	private OnExchangeListener listener;

	public void setOnExchangeListener(OnExchangeListener listener) {
		this.listener = listener;
	}

	public void exchange(final Context context, MerchandiseInfo info, String appId, final String name,
			final String phone, final String address) {
		RequestParams params = new RequestParams();
		params.put("bid", AppState.userInfo.bid);
		params.put("id", info.id);
		params.put("appId", appId);
		params.put("deviceId", DeviceUtils.getDeviceId(context));
		params.put("name", name);
		params.put("phone", phone);
		params.put("address", address);
		HttpClient2.post(URL, params, new HttpManager.Callback() {
			@Override
			public void onSuccess(String body) {
				try {
					JSONObject result = new JSONObject(body);
					if (result.optInt("code") != 1) {
						listener.onExchangeFailed(result.optString("msg"));
						return;
					}
					AppState.userInfo.coinCount = result.getString("coinCount");
					if (name != null) {
						CommonUtils.putSharedString(context, "last_receiver_name", name);
						CommonUtils.putSharedString(context, "last_receiver_phone", phone);
						CommonUtils.putSharedString(context, "last_receiver_address", address);
					}
					listener.onExchangeSuccess(result);
				} catch (JSONException e) {
					listener.onExchangeFailed(null);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				listener.onExchangeFailed(null);
			}
		});
	}
}
