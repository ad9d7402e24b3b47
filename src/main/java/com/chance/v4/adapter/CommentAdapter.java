/*
 * Lists a show's comments, or a single state row while loading or when empty; the loading text
 * wins when both flags are set. Rows are built fresh on each getView call, and listeners are read
 * at tap time, so a listener set later applies to rows already shown. The marked row follows
 * replyId, which setReply and clearReply change. The list is the caller's own, so clear empties it
 * for the caller too.
 */
package com.chance.v4.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.entity.CommentInfo;

/**
 * The comments of a show: one row each (a tap on its reply link answers it), or a single row while they load
 * ({@link #loading}) or when there are none ({@link #empty}: a tap loads them again).
 */
public class CommentAdapter extends BaseAdapter {
	public interface OnReplyListener {
		void onReply(CommentInfo comment);
	}

	public interface OnRetryListener {
		void onRetry();
	}

	public interface OnItemClickListener {
		void onItemClick(CommentInfo comment);
	}

	private final Context context;
	private final List<CommentInfo> comments;
	/**
	 * The screen sets these directly; either flag turns the list into one state row, so
	 * notifyDataSetChanged must follow a change.
	 */
	public boolean loading;
	public boolean empty;
	public boolean paused;
	/** The comment being answered, shown marked. */
	private String replyId;
	private int playerStatus;
	private OnReplyListener replyListener;
	private OnRetryListener retryListener;
	private OnItemClickListener itemClickListener;

	public CommentAdapter(Context context, List<CommentInfo> comments) {
		this.context = context;
		this.comments = comments;
	}

	public void setOnReplyListener(OnReplyListener listener) {
		replyListener = listener;
	}

	public void setOnRetryListener(OnRetryListener listener) {
		retryListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setReply(String commentId) {
		replyId = commentId;
	}

	public void clearReply() {
		replyId = null;
	}

	public void clear() {
		comments.clear();
		notifyDataSetChanged();
	}

	/** The state of the show's player, as the screen reports it (3 playing, 4 paused). */
	public void setPlayerStatus(int status) {
		playerStatus = status;
	}

	public void pause() {
		setPlayerStatus(4);
	}

	public void release() {
		setPlayerStatus(0);
	}

	private boolean stateRow() {
		return loading || empty;
	}

	@Override
	public int getCount() {
		// One state row, or one row per comment; an empty list with neither flag set gives no rows
		// at all.
		return stateRow() ? 1 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		// The state row has no comment behind it, so this returns null.
		return stateRow() ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = View.inflate(context, R.layout.item_comment, null);
		TextView text = (TextView) row.findViewById(R.id.tv_comment);
		TextView reply = (TextView) row.findViewById(R.id.tv_reply);
		if (stateRow()) {
			text.setText(loading ? R.string.comments_loading : R.string.comments_empty);
			reply.setVisibility(View.GONE);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the empty row retries; a tap while loading does nothing.
					if (empty && retryListener != null) {
						retryListener.onRetry();
					}
				}
			});
			return row;
		}
		final CommentInfo comment = comments.get(position);
		text.setText(comment.nick + ": " + comment.comment);
		// The comment's id must not be null, since equals is called on it; a null replyId marks no
		// row.
		row.setSelected(comment.id.equals(replyId));
		// The reply link and the rest of the row report to different listeners.
		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replyListener != null) {
					replyListener.onReply(comment);
				}
			}
		});
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(comment);
				}
			}
		});
		return row;
	}
}
