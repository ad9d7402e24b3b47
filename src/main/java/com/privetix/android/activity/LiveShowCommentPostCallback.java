/*
 * Handles the server's answer to a posted comment, and posted decides success from a code of 1. On
 * success, a toast shows, the input is reset through resetCommentInput with the stored adapter,
 * and the comments reload. Any other answer, like a network failure, shows the failure toast.
 */
package com.privetix.android.activity;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.widget.Toast;

import com.chance.v4.adapter.CommentAdapter;
import com.chance.v4.http.AsyncHttpResponseHandler;
import com.privetix.android.R;

/** The answer to a posted comment ({code: 1} is taken): the box empties and the comments load again. */
class LiveShowCommentPostCallback extends AsyncHttpResponseHandler {
	private final LiveShowActivity activity;
	private final Context context;
	private final CommentAdapter adapter;

	LiveShowCommentPostCallback(LiveShowActivity activity, String replyId, Context context, CommentAdapter adapter) {
		this.activity = activity;
		this.context = context;
		this.adapter = adapter;
	}

	/** Whether the comment server took the comment. */
	static boolean posted(byte[] response) {
		try {
			return new JSONObject(new String(response)).optInt("code") == 1;
		} catch (JSONException e) {
			// A body that is not a JSON object counts as not posted, and a missing code reads as 0
			// through optInt, which also counts as not posted.
			return false;
		}
	}

	@Override
	public void onSuccess(byte[] response) {
		if (posted(response)) {
			Toast.makeText(context, R.string.comment_posted, Toast.LENGTH_SHORT).show();
			activity.resetCommentInput(adapter);
			activity.reloadComments();
		} else {
			// A refused comment takes the failure path, so it shows the same toast as a network
			// failure; onFailure never reads the null it gets.
			onFailure((Throwable) null);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		Toast.makeText(context, R.string.comment_failed, Toast.LENGTH_SHORT).show();
	}
}
