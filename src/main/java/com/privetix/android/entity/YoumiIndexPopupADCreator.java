/*
 * Parcelable creator for YoumiIndexPopupAD: each parcel goes to its Parcel constructor, and
 * newArray returns an array of the requested size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a YoumiIndexPopupAD passed between screens.
 */
class YoumiIndexPopupADCreator implements Parcelable.Creator<YoumiIndexPopupAD> {
	@Override
	public YoumiIndexPopupAD createFromParcel(Parcel parcel) {
		return new YoumiIndexPopupAD(parcel);
	}

	@Override
	public YoumiIndexPopupAD[] newArray(int size) {
		return new YoumiIndexPopupAD[size];
	}
}
