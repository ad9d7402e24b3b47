/*
 * Parcelable creator that passes each parcel to HeroInfo's Parcel constructor and builds HeroInfo
 * arrays of the given size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a HeroInfo passed between screens.
 */
class HeroInfoCreator implements Parcelable.Creator<HeroInfo> {
	@Override
	public HeroInfo createFromParcel(Parcel parcel) {
		return new HeroInfo(parcel);
	}

	@Override
	public HeroInfo[] newArray(int size) {
		return new HeroInfo[size];
	}
}
