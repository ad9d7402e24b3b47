/*
 * Lists the replies of the default feedback conversation as plain TextViews, one per reply,
 * reusing the view passed back in. The reply list is taken once, in the constructor, from a
 * feedback agent built on the given context.
 */
package com.chance.v4.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

/** The messages of the feedback conversation, one line each. */
public class ReplyAdapter extends BaseAdapter {
	private final Context context;
	private final List<Reply> replies;

	public ReplyAdapter(Context context) {
		this.context = context;
		this.replies = new FeedbackAgent(context).getDefaultConversation().getReplyList();
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setText(replies.get(position).content);
		return view;
	}
}
