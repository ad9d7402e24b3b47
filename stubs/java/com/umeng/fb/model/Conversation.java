/* Stand-in for the Umeng feedback SDK (served by no registry): the user's replies, kept in order. */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private final List<Reply> replies = new ArrayList<Reply>();

	public void addUserReply(String content) {
		replies.add(new Reply(content));
	}

	public List<Reply> getReplyList() {
		return replies;
	}
}
