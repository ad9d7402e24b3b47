/*
 * An immutable store item, built from one JSON entry of the store's list or from a parcel. Nothing
 * changes after construction, and every field has a getter.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/** A redeemable item of the credits store: its name, id, price in points, type (5: mobile data) and extra data. */
public class MerchandiseInfo implements Parcelable {
	private final String itemId;
	private final String name;
	private final String type;
	private final String extra;
	private final String image;
	private final int price;

	public MerchandiseInfo(JSONObject json) {
		// The JSON key is the lowercase "itemid".
		itemId = json.optString("itemid");
		name = json.optString("name");
		type = json.optString("type");
		extra = json.optString("extra");
		image = json.optString("image");
		// A missing or non-numeric price reads as 0.
		price = json.optInt("price");
	}

	/**
	 * Reads five strings and then one int, in exactly the order writeToParcel writes them.
	 * Reordering either side shifts every field, for example the name ending up in itemId.
	 */
	private MerchandiseInfo(Parcel in) {
		itemId = in.readString();
		name = in.readString();
		type = in.readString();
		extra = in.readString();
		image = in.readString();
		price = in.readInt();
	}

	public String getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getExtra() {
		return extra;
	}

	public String getImage() {
		return image;
	}

	public int getPrice() {
		return price;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemId);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(extra);
		dest.writeString(image);
		dest.writeInt(price);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MerchandiseInfo> CREATOR = new Creator<MerchandiseInfo>() {
		@Override
		public MerchandiseInfo createFromParcel(Parcel in) {
			return new MerchandiseInfo(in);
		}

		@Override
		public MerchandiseInfo[] newArray(int size) {
			return new MerchandiseInfo[size];
		}
	};
}
