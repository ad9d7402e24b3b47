package com.privetix.android.activity;

import android.view.View;

/** The nickname editor's save button: an empty name is refused, any other one sent. */
class SaveClickListener implements View.OnClickListener {
	private final ModifyUserInfoNickNameActivity activity;

	SaveClickListener(ModifyUserInfoNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String nickname = activity.nicknameEdit.getText().toString().trim();
		if (nickname.length() == 0) {
			activity.showToast("昵称不能为空");
		} else {
			activity.saveNickname(nickname);
		}
	}
}
