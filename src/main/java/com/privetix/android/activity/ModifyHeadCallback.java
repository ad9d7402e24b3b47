/*
 * Closes the loading dialog and reads the upload answer as JSON. Code 0 stores the uploaded bitmap
 * as the cached avatar and shows an info notice. Any other code shows an error notice with the
 * server's msg, or with the default failure text when msg is missing.
 */
package com.privetix.android.activity;

import org.json.JSONObject;

import android.graphics.Bitmap;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.privetix.android.view.NotificationView;

/** Answer to the avatar upload: the cached avatar is replaced and the outcome shown. */
class ModifyHeadCallback extends AsyncHttpResponseHandler {
	private final ModifyUserInfoActivity activity;
	private final Bitmap bitmap;

	ModifyHeadCallback(ModifyUserInfoActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onSuccess(byte[] response) {
		activity.showLoadingDialog(false);
		try {
			JSONObject result = new JSONObject(new String(response, "UTF-8"));
			// The -1 default makes a missing code count as a failure rather than a success.
			if (result.optInt("code", -1) == 0) {
				activity.updateHeadImageCache(bitmap);
				activity.notificationView.show(NotificationView.TYPE_INFO, "头像修改成功");
				return;
			}
			activity.notificationView.show(NotificationView.TYPE_ERROR, result.optString("msg", "头像修改失败"));
		} catch (Exception e) {
			// A bad body goes through onFailure, which closes the dialog again and shows the
			// default error notice.
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.showLoadingDialog(false);
		activity.notificationView.show(NotificationView.TYPE_ERROR, "头像修改失败");
	}
}
