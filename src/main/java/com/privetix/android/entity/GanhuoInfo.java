/*
 * An immutable topic made of a title and the URL of its video page. It is parceled as two strings,
 * title first.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A topic: its title and the page of its videos. */
public class GanhuoInfo implements Parcelable {
	private final String title;
	private final String url;

	public GanhuoInfo(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GanhuoInfo> CREATOR = new Creator<GanhuoInfo>() {
		@Override
		public GanhuoInfo createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the first readString is the title and the
			// second is the url, matching writeToParcel.
			return new GanhuoInfo(in.readString(), in.readString());
		}

		@Override
		public GanhuoInfo[] newArray(int size) {
			return new GanhuoInfo[size];
		}
	};
}
