package com.github.ksoichiro.android.observablescrollview;

import android.os.Parcel;
import android.os.Parcelable;

/** Restores the list's saved scroll state. */
class d implements Parcelable.Creator<ObservableExpandableListView.a> {
	@Override
	public ObservableExpandableListView.a createFromParcel(Parcel parcel) {
		return new ObservableExpandableListView.a(parcel);
	}

	@Override
	public ObservableExpandableListView.a[] newArray(int size) {
		return new ObservableExpandableListView.a[size];
	}
}
