package com.privetix.android.entity;

import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of the older main screen's menu: a tab or a side-menu entry, its page and its icons by state. */
public class MenuInfo implements Parcelable {
	public String name;
	public String url;
	public String iconUrl;
	public String iconSelectedUrl;
	public String iconPressedUrl;
	/** Place in the menu: the first five places are the tabs. */
	public int order;

	public MenuInfo(JSONObject o) {
		name = o.optString("name");
		url = o.optString("url");
		iconUrl = o.optString("iconUrl");
		iconSelectedUrl = o.optString("iconSelectedUrl");
		iconPressedUrl = o.optString("iconPressedUrl");
		order = o.optInt("order");
	}

	MenuInfo(Parcel in) {
		name = in.readString();
		url = in.readString();
		iconUrl = in.readString();
		iconSelectedUrl = in.readString();
		iconPressedUrl = in.readString();
		order = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(url);
		out.writeString(iconUrl);
		out.writeString(iconSelectedUrl);
		out.writeString(iconPressedUrl);
		out.writeInt(order);
	}

	public static final Parcelable.Creator<MenuInfo> CREATOR = new Parcelable.Creator<MenuInfo>() {
		@Override
		public MenuInfo createFromParcel(Parcel in) {
			return new MenuInfo(in);
		}

		@Override
		public MenuInfo[] newArray(int size) {
			return new MenuInfo[size];
		}
	};
}
