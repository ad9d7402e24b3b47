/*
 * A main-screen tab built from JSON or rebuilt from a parcel. Its three public strings are written
 * and read in one fixed order: tabType, title, url.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/** One tab of the main screen: its type (which fragment shows it), title and the URL of its content. */
public class TabInfo implements Parcelable {
	public String tabType;
	public String title;
	public String url;

	/**
	 * Missing keys become empty strings rather than null.
	 */
	public TabInfo(JSONObject o) {
		tabType = o.optString("tabType");
		title = o.optString("title");
		url = o.optString("url");
	}

	/**
	 * Must read in the same order writeToParcel writes; a mismatch swaps the tab's type and title.
	 */
	TabInfo(Parcel in) {
		tabType = in.readString();
		title = in.readString();
		url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(tabType);
		out.writeString(title);
		out.writeString(url);
	}

	public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator<TabInfo>() {
		@Override
		public TabInfo createFromParcel(Parcel in) {
			return new TabInfo(in);
		}

		@Override
		public TabInfo[] newArray(int size) {
			return new TabInfo[size];
		}
	};
}
