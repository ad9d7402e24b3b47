/*
 * A VideoInfo subtype that adds only an id getter.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

import android.os.Parcel;

/** A live show: a video whose page carries the show's comments. */
public class LiveShowInfo extends VideoInfo {
	public LiveShowInfo(JSONObject json) {
		super(json);
	}

	LiveShowInfo(Parcel in) {
		super(in);
	}

	public String getId() {
		return id;
	}

	/**
	 * With its own CREATOR, unparcelling gives a LiveShowInfo rather than a plain VideoInfo. The
	 * parceled fields are the ones VideoInfo writes.
	 */
	public static final Creator<LiveShowInfo> CREATOR = new Creator<LiveShowInfo>() {
		@Override
		public LiveShowInfo createFromParcel(Parcel in) {
			return new LiveShowInfo(in);
		}

		@Override
		public LiveShowInfo[] newArray(int size) {
			return new LiveShowInfo[size];
		}
	};
}
