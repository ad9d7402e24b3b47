/*
 * Parcelable view model for a row that holds a list of image items and a flag for whether an ad in
 * it has been shown. Parcel writing and reading keep the same order: superclass fields first, then
 * the typed list.
 */
package com.privetix.universaltemplate.domain.model.itemview;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.universaltemplate.domain.model.pojo.UTImageItem;

import java.util.List;

public class UTImageListViewModel extends UTViewModel implements Parcelable{
    private List<UTImageItem> imageItems;

    /**
     * Not parcelled, so a rebuilt instance goes back to false.
     */
    private boolean isAdShowed = false;

    /**
     * Leaves imageItems null, so getImageItems returns null for a model built this way.
     */
    public UTImageListViewModel() {}

    protected UTImageListViewModel(Parcel in) {
        super(in);
        // Reads back the list that writeTypedList wrote, rebuilding each element through
        // UTImageItem.CREATOR.
        this.imageItems = in.createTypedArrayList(UTImageItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.imageItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UTImageListViewModel> CREATOR = new Creator<UTImageListViewModel>() {
        public UTImageListViewModel createFromParcel(Parcel source) {
            return new UTImageListViewModel(source);
        }

        public UTImageListViewModel[] newArray(int size) {
            return new UTImageListViewModel[size];
        }
    };

    public List<UTImageItem> getImageItems() {
        return imageItems;
    }

    public boolean isAdShowed() {
        return isAdShowed;
    }

    public void setAdShowed(boolean adShowed) {
        isAdShowed = adShowed;
    }
}
