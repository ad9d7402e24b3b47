/*
 * An immutable app description that can travel in intents as a Parcelable.
 */
package com.chance.v4.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An app to download: its name, package and the URL of its APK. */
public class AppInfo implements Parcelable {
	private final String name;
	private final String packageName;
	private final String url;

	public AppInfo(String name, String packageName, String url) {
		this.name = name;
		this.packageName = packageName;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(packageName);
		out.writeString(url);
	}

	public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
		@Override
		public AppInfo createFromParcel(Parcel in) {
			// Reads the strings in the order writeToParcel wrote them; Java evaluates arguments
			// left to right, so name, package and URL land in the right places.
			return new AppInfo(in.readString(), in.readString(), in.readString());
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};
}
