/*
 * Parcelable view model for an ad banner row that carries an ad id and a status string, with the
 * status returned by getAdSwitch. It also holds an in-memory flag for whether the ad has been
 * shown. writeToParcel and the Parcel constructor must keep the same order: superclass fields
 * first, then adId, then status.
 */
package com.privetix.universaltemplate.domain.model.itemview;

import android.os.Parcel;
import android.os.Parcelable;

public class UTAdBannerViewModel extends UTViewModel implements Parcelable{
    protected String adId;
    protected String status;

    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel starts with false.
     */
    private boolean isAdShowed;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.adId);
        dest.writeString(this.status);
    }

    protected UTAdBannerViewModel(Parcel in) {
        super(in);
        this.adId = in.readString();
        this.status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<UTAdBannerViewModel> CREATOR = new Creator<UTAdBannerViewModel>() {
        public UTAdBannerViewModel createFromParcel(Parcel source) {
            return new UTAdBannerViewModel(source);
        }

        public UTAdBannerViewModel[] newArray(int size) {
            return new UTAdBannerViewModel[size];
        }
    };

    public String getAdId() {
        return adId;
    }

    public String getAdSwitch() {
        return status;
    }

    public boolean isAdShowed() {
        return isAdShowed;
    }

    public void setAdShowed(boolean adShowed) {
        isAdShowed = adShowed;
    }
}
