/*
 * Parcelable creator that hands each parcel to CommonADInfo's Parcel constructor and makes arrays
 * of the requested size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CommonADInfo passed between screens.
 */
class CommonADInfoCreator implements Parcelable.Creator<CommonADInfo> {
	@Override
	public CommonADInfo createFromParcel(Parcel parcel) {
		return new CommonADInfo(parcel);
	}

	@Override
	public CommonADInfo[] newArray(int size) {
		return new CommonADInfo[size];
	}
}
