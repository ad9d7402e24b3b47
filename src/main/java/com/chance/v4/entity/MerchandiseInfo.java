/*
 * Holds one mall item parsed from server JSON. It can be passed between screens as a Parcelable.
 * It also yields the category label and short text that the mall list shows.
 */
package com.chance.v4.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A merchandise of the mall, bought with coins: real goods (type 1, sent to an address) or virtual goods (type 2, a card). */
public class MerchandiseInfo implements Parcelable {

	public static final int TYPE_REAL = 1;
	public static final int TYPE_VIRTUAL = 2;

	public String id;
	public String name;
	public int price;
	public String description;
	public String imageUrl;
	public int type;

	public MerchandiseInfo(JSONObject obj) {
		id = obj.optString("id");
		name = obj.optString("name");
		// If price is missing or not a number, optInt gives 0.
		price = obj.optInt("price");
		description = obj.optString("description");
		imageUrl = obj.optString("imageUrl");
		// If type is missing, the item is treated as real goods.
		type = obj.optInt("type", TYPE_REAL);
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them: id, name, price,
	 * description, imageUrl, type. Reordering either method would shift every later field.
	 */
	private MerchandiseInfo(Parcel in) {
		id = in.readString();
		name = in.readString();
		price = in.readInt();
		description = in.readString();
		imageUrl = in.readString();
		type = in.readInt();
	}

	/**
	 * Only type 2 counts as virtual. Any other value, such as 0 or 3, is labelled as real goods.
	 */
	public String getCategory() {
		return type == TYPE_VIRTUAL ? "虚拟物品" : "实物";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(name);
		out.writeInt(price);
		out.writeString(description);
		out.writeString(imageUrl);
		out.writeInt(type);
	}

	public static final Parcelable.Creator<MerchandiseInfo> CREATOR = new Parcelable.Creator<MerchandiseInfo>() {
		@Override
		public MerchandiseInfo createFromParcel(Parcel in) {
			return new MerchandiseInfo(in);
		}

		@Override
		public MerchandiseInfo[] newArray(int size) {
			return new MerchandiseInfo[size];
		}
	};

	@Override
	public String toString() {
		// The text shows the name with the price in brackets, for example "Card (500)".
		return name + " (" + price + ")";
	}
}
