/*
 * Handles the answer to a posted comment. A response that LiveShowCommentPostCallback.posted
 * accepts toasts success, empties the box and reloads the comments, while any other response or a
 * transport failure toasts the failure text.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.widget.Toast;

import com.chance.v4.adapter.CommentAdapter;
import com.chance.v4.http.AsyncHttpResponseHandler;
import com.privetix.android.R;

/** The answer to a comment posted on the show: once taken, the box empties and the comments load again. */
class CommentPostCallback extends AsyncHttpResponseHandler {
	private final LiveShowActivity2 activity;
	private final Context context;

	CommentPostCallback(LiveShowActivity2 activity, String replyId, Context context, CommentAdapter adapter) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onSuccess(byte[] response) {
		if (LiveShowCommentPostCallback.posted(response)) {
			Toast.makeText(context, R.string.comment_posted, Toast.LENGTH_SHORT).show();
			activity.clearComment();
			activity.reloadComments();
		} else {
			// A rejected post reuses the failure path with a null error, because onFailure never
			// reads its argument.
			onFailure((Throwable) null);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		Toast.makeText(context, R.string.comment_failed, Toast.LENGTH_SHORT).show();
	}
}
