/*
 * An immutable star entry made of a name and the star's page URL. It is parceled as two strings,
 * name first.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A star (a streamer): the name and the star's page. */
public class StarInfo implements Parcelable {
	private final String name;
	private final String url;

	public StarInfo(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<StarInfo> CREATOR = new Creator<StarInfo>() {
		@Override
		public StarInfo createFromParcel(Parcel in) {
			// Argument order is left to right, so the first string read is the name and the second
			// is the url, as writeToParcel wrote them.
			return new StarInfo(in.readString(), in.readString());
		}

		@Override
		public StarInfo[] newArray(int size) {
			return new StarInfo[size];
		}
	};
}
