/*
 * Holds the five string fields of one popup ad entry. They are filled from a JSON object or a
 * Parcel, and the object is passed between components as a Parcelable.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chance.v4.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class YoumiIndexPopupAD implements Parcelable {

	public String android;
	public String name;
	public String alias;
	public String param;
	public String xifenAndroid;
	
	public YoumiIndexPopupAD(){
		super();
	}
	
	public YoumiIndexPopupAD(JSONObject jsonObject) {
		try {
			// The whole object is logged before parsing. Each key that is missing or null then
			// becomes an empty string, and a JSONException leaves the later fields null.
			Logger.log("youmiyoumiyoumi", "obj == " + jsonObject);
			android = jsonObject.isNull("android") ? "" : jsonObject.getString("android");
			name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
			alias = jsonObject.isNull("alias") ? "" : jsonObject.getString("alias");
			param = jsonObject.isNull("param") ? "" : jsonObject.getString("param");
			xifenAndroid = jsonObject.isNull("xifenAndroid") ? "" : jsonObject.getString("xifenAndroid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	public YoumiIndexPopupAD(Parcel parcel) {
		// Reads must follow the order writeToParcel writes: android, name, alias, param,
		// xifenAndroid.
		android = parcel.readString();
		name = parcel.readString();
		alias = parcel.readString();
		param = parcel.readString();
		xifenAndroid = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(android);
		parcel.writeString(name);
		parcel.writeString(alias);
		parcel.writeString(param);
		parcel.writeString(xifenAndroid);
	}

	public static final Parcelable.Creator<YoumiIndexPopupAD> CREATOR = new YoumiIndexPopupADCreator();
}
