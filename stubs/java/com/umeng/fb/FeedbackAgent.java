/* Stand-in for the Umeng feedback SDK (served by no registry): the conversation and the user's details stay on
   this device; nothing reaches Umeng, and no developer answers. */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
	private static final Conversation conversation = new Conversation();
	private static UserInfo userInfo;

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	/** Sends the user's details; returns whether they were sent. */
	public boolean updateUserInfo() {
		return userInfo != null;
	}
}
