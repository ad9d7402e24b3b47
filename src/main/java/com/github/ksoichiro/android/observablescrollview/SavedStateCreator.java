/*
 * Lets Android rebuild the list's SavedState from a Parcel via its parcel constructor.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.os.Parcel;
import android.os.Parcelable;

/** Restores the list's saved scroll state. */
class SavedStateCreator implements Parcelable.Creator<ObservableExpandableListView.SavedState> {
	@Override
	public ObservableExpandableListView.SavedState createFromParcel(Parcel parcel) {
		return new ObservableExpandableListView.SavedState(parcel);
	}

	@Override
	public ObservableExpandableListView.SavedState[] newArray(int size) {
		// An array of size empty slots, for the Parcelable framework to fill.
		return new ObservableExpandableListView.SavedState[size];
	}
}
