/*
 * Holds one ad entry parsed from JSON and carries it between components as a Parcelable. The JSON
 * constructor first decides whether the entry should be hidden and stops early in that case.
 * Otherwise it copies each key into a public field, using "" when a key is missing or null, "0"
 * for isvideo and 0 for focusPos. writeToParcel and the Parcel constructor must list the fields in
 * the same order.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.android.base.PrivetixApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonADInfo implements Parcelable {
	public String filename;
	public String androidPackName;
	
	public String appType;

	public String name;

	public String pic1;

	public String pic2;

	public String pic3;

	public String xPosition;

	public String duration;

	public String priority;

	public String type;

	public String link;

	public String clickType;
	
	public int focusPos;
	
	public String isVideo;//是否是视频
	
	public String mp4;
	
	public String keyword;
	
	public String desc;
	
	public String stats;

	/**
	 * Set only by the JSON constructor and not written to the parcel, so a copy read back from a
	 * Parcel has it false.
	 */
	public boolean shouldHide;

	public CommonADInfo() {

	}

	public CommonADInfo(JSONObject jsonObject) {
		try {
			appType = jsonObject.isNull("appType") ? "" : jsonObject.getString("appType");
			// Only appType "2" is kept. Any other value, including a missing key read as "", marks
			// the entry hidden and leaves every other field null.
			if (!"2".equals(appType)) {
				shouldHide = true;
				return;
			}
		
			JSONArray hidevers = jsonObject.optJSONArray("hidever");
			if (hidevers != null) {
				// The flag is overwritten on each pass, but the loop returns as soon as it is
				// true, so it ends true only when some entry equals the running appVersion. For
				// example, hidever ["1.0","2.1"] with appVersion "2.1" hides the entry on the
				// second pass.
				for (int i = 0; i < hidevers.length(); i++) {
					String hiderver = hidevers.optString(i);
					shouldHide = PrivetixApplication.appVersion.equals(hiderver);
					if (shouldHide)
						return;
				}
			}
			
			name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
			pic1 = jsonObject.isNull("pic1") ? "" : jsonObject.getString("pic1");
			pic2 = jsonObject.isNull("pic2") ? "" : jsonObject.getString("pic2");
			pic3 = jsonObject.isNull("pic3") ? "" : jsonObject.getString("pic3");
			xPosition = jsonObject.isNull("x") ? "" : jsonObject.getString("x");
			duration = jsonObject.isNull("duration") ? "" : jsonObject.getString("duration");
			priority = jsonObject.isNull("priority") ? "" : jsonObject.getString("priority");
			type = jsonObject.isNull("type") ? "" : jsonObject.getString("type");
			link = jsonObject.isNull("link") ? "" : jsonObject.getString("link");
			clickType = jsonObject.isNull("clickType") ? "" : jsonObject.getString("clickType");
			filename = jsonObject.isNull("filename") ? "" : jsonObject.getString("filename");
			androidPackName = jsonObject.isNull("androidPackName") ? "" : jsonObject.getString("androidPackName");   
			// getInt throws if focusPos is not numeric. The catch then leaves this field and all
			// later ones at their defaults, while the fields already read stay set.
			focusPos = jsonObject.isNull("focusPos") ? 0: jsonObject.getInt("focusPos");   
			
			isVideo = jsonObject.isNull("isvideo") ? "0" : jsonObject.getString("isvideo");
			mp4 = jsonObject.isNull("mp4") ? "" : jsonObject.getString("mp4");
			keyword = jsonObject.isNull("keyword") ? "" : jsonObject.getString("keyword");
			desc = jsonObject.isNull("desc") ? "" : jsonObject.getString("desc");
			stats = jsonObject.isNull("stats") ? "" : jsonObject.getString("stats");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getImageUrl() {
		// Returns the first non-null picture. After a full JSON parse pic1 is never null, so it is
		// returned even when it is empty. All three are null only for hidden entries or objects
		// made with the no-arg constructor.
		if (pic1 != null) {
			return pic1;
		} else if (pic2 != null) {
			return pic2;
		} else if (pic3 != null) {
			return pic3;
		}
		
		return null;
	}

	public static final Parcelable.Creator<CommonADInfo> CREATOR = new CommonADInfoCreator();

	public CommonADInfo(Parcel parcel) {
		appType = parcel.readString();
		name = parcel.readString();
		pic1 = parcel.readString();
		pic2 = parcel.readString();
		pic3 = parcel.readString();
		xPosition = parcel.readString();
		duration = parcel.readString();
		priority = parcel.readString();
		type = parcel.readString();
		link = parcel.readString();
		clickType = parcel.readString();
		filename = parcel.readString();
		androidPackName = parcel.readString();
		// The read order mirrors writeToParcel field for field, and focusPos is the one int in the
		// sequence.
		focusPos = parcel.readInt();
		isVideo = parcel.readString();
		mp4 = parcel.readString();
		keyword = parcel.readString();
		desc = parcel.readString();
		stats = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(appType);
		parcel.writeString(name);
		parcel.writeString(pic1);
		parcel.writeString(pic2);
		parcel.writeString(pic3);
		parcel.writeString(xPosition);
		parcel.writeString(duration);
		parcel.writeString(priority);
		parcel.writeString(type);
		parcel.writeString(link);
		parcel.writeString(clickType);
		parcel.writeString(filename);
		parcel.writeString(androidPackName);
		parcel.writeInt(focusPos);
		parcel.writeString(isVideo);
		parcel.writeString(mp4);
		parcel.writeString(keyword);
		parcel.writeString(desc);
		parcel.writeString(stats);
	}
	
	@Override
	public String toString() {
		return "CommonADInfo [filename=" + filename + ", androidPackName="
				+ androidPackName + ", appType=" + appType + ", name=" + name
				+ ", pic1=" + pic1 + ", pic2=" + pic2 + ", pic3=" + pic3
				+ ", x=" + xPosition + ", duration=" + duration + ", priority="
				+ priority + ", type=" + type + ", link=" + link + ", clickType="
				+ clickType + ", shouldHide=" + shouldHide + "]";
	}
}
