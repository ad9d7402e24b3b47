/*
 * Handles the server's answer to a nickname change: code 0 updates the shared user info and
 * finishes the editor with RESULT_OK, a type and a message; anything else shows a toast.
 */
package com.privetix.android.activity;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.view.NotificationView;

/** Answer to a nickname change: on success the new name is the user's and the editor returns type and message. */
class SaveNicknameCallback extends AsyncHttpResponseHandler {
	private final ModifyUserInfoNickNameActivity activity;
	private final String nickname;

	SaveNicknameCallback(ModifyUserInfoNickNameActivity activity, String nickname) {
		this.activity = activity;
		this.nickname = nickname;
	}

	@Override
	public void onSuccess(byte[] response) {
		// The loading dialog is dismissed first, on success and on failure alike.
		activity.showLoadingDialog(false);
		try {
			JSONObject result = new JSONObject(new String(response, "UTF-8"));
			// A missing code reads as -1 and so counts as failure.
			if (result.optInt("code", -1) != 0) {
				// Shows the server's msg, or a default failure text when there is none.
				activity.showToast(result.optString("msg", "昵称修改失败"));
				return;
			}
			// The shared user info is changed before finishing, so screens reading it see the new
			// name.
			PrivetixApplication.userInfo.nickname = nickname;
			Intent data = new Intent();
			data.putExtra("type", NotificationView.TYPE_INFO);
			data.putExtra("content", "昵称修改成功");
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} catch (Exception e) {
			// An unreadable answer is treated as a network failure.
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.showLoadingDialog(false);
		activity.showToast("昵称修改失败");
	}
}
