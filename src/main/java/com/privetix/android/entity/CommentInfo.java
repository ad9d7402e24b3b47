/*
 * An immutable comment read from JSON or from a parcel. Both paths end in the private constructor,
 * so every instance has the same four fields.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/** A comment of a show: its id, the writer's nickname, the text, and the comment it replies to. */
public class CommentInfo implements Parcelable {
	public final String id;
	public final String nick;
	public final String comment;
	public final String replyNick;

	/**
	 * Missing keys become empty strings, so the parceled array never holds nulls.
	 */
	public CommentInfo(JSONObject json) {
		this(json.optString("id"), json.optString("nick"), json.optString("comment"), json.optString("replyNick"));
	}

	private CommentInfo(String id, String nick, String comment, String replyNick) {
		this.id = id;
		this.nick = nick;
		this.comment = comment;
		this.replyNick = replyNick;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All four values go into one string array in a fixed order: id, nick, comment, replyNick.
		dest.writeStringArray(new String[] { id, nick, comment, replyNick });
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
		@Override
		public CommentInfo createFromParcel(Parcel in) {
			// Indexes 0 to 3 follow the order writeToParcel uses. A parcel written with fewer than
			// four strings would fail here.
			String[] v = in.createStringArray();
			return new CommentInfo(v[0], v[1], v[2], v[3]);
		}

		@Override
		public CommentInfo[] newArray(int size) {
			return new CommentInfo[size];
		}
	};
}
