/*
 * A menu channel or guide entry with four public string fields that crosses screens as a
 * Parcelable.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A channel or guide entry of the menu: its title, its page, its type and key. */
public class ChannelInfo implements Parcelable {
	public String title;
	public String url;
	public String type;
	public String key;

	public ChannelInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; changing the order on one side
	 * breaks the other.
	 */
	protected ChannelInfo(Parcel in) {
		title = in.readString();
		url = in.readString();
		type = in.readString();
		key = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(type);
		dest.writeString(key);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds a ChannelInfo through the Parcel constructor.
	 */
	public static final Creator<ChannelInfo> CREATOR = new Creator<ChannelInfo>() {
		@Override
		public ChannelInfo createFromParcel(Parcel in) {
			return new ChannelInfo(in);
		}

		@Override
		public ChannelInfo[] newArray(int size) {
			return new ChannelInfo[size];
		}
	};
}
