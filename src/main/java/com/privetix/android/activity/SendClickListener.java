/*
 * Sends typed feedback as a user reply, clears the input and keyboard, and scrolls to the newest
 * reply.
 */
package com.privetix.android.activity;

import android.view.View;

/** Sends what the user typed as a reply of the feedback conversation. */
class SendClickListener implements View.OnClickListener {
	private final UmengFeedBackActivity activity;

	SendClickListener(UmengFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.contentInput.getText().toString().trim();
		// Input that is blank after trimming is ignored.
		if (content.length() == 0) {
			return;
		}
		activity.contentInput.setText("");
		activity.hideKeyboard();
		activity.conversation.addUserReply(content);
		activity.adapter.notifyDataSetChanged();
		// The scroll is posted to run after this click returns, once the list has taken the new
		// reply.
		activity.handler.post(new ScrollRunnable(activity));
	}
}
