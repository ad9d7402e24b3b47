/*
 * A video card parsed from JSON or a parcel. Both paths collect nine strings and pass them to
 * set(), which assigns them by position.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/** A video card as the portal's API gives it. */
public class VideoInfo implements Parcelable {
	/**
	 * The order here must match the indexes in set() and the array in writeToParcel. A new field
	 * has to go into the same position in all three places.
	 */
	private static final String[] KEYS = { "id", "title", "flv", "introduction", "quality", "infoFile", "wordClass",
			"bid", "gameId" };

	public String id;
	public String title;
	public String flv;
	public String introduction;
	public String quality;
	public String infoFile;
	public String wordClass;
	public String bid;
	public String gameId;

	public VideoInfo() {
	}

	/**
	 * Every key is read with optString, so missing keys give empty strings rather than null.
	 */
	public VideoInfo(JSONObject json) {
		String[] v = new String[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			v[i] = json.optString(KEYS[i]);
		}
		set(v);
	}

	/**
	 * Reads back the single array writeToParcel wrote. Subclasses such as LiveShowInfo call this
	 * to share the format.
	 */
	protected VideoInfo(Parcel in) {
		set(in.createStringArray());
	}

	/**
	 * Needs at least nine elements; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	private void set(String[] v) {
		id = v[0];
		title = v[1];
		flv = v[2];
		introduction = v[3];
		quality = v[4];
		infoFile = v[5];
		wordClass = v[6];
		bid = v[7];
		gameId = v[8];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] { id, title, flv, introduction, quality, infoFile, wordClass, bid, gameId });
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
		@Override
		public VideoInfo createFromParcel(Parcel in) {
			return new VideoInfo(in);
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};
}
