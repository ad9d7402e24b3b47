package com.privetix.adlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad as the ad server sends it: what to show, for how long, how often a day, and where a click leads
 * (linkType 1 download an APK, 5 open a URL, 6 open an in-app page).
 */
public class PrivetixAdEntity implements Parcelable {
    private String bannerid;
    private String url;
    private int showTime;
    /** Most shows a day on this device; 0 means no limit. */
    public int num;
    public int linkType;
    public String clickUrl;
    public String downloadUrl;
    public String packageName;
    public String fileName;
    public String size;
    public String cvUrl;

    public PrivetixAdEntity() {
    }

    protected PrivetixAdEntity(Parcel in) {
        bannerid = in.readString();
        url = in.readString();
        showTime = in.readInt();
        num = in.readInt();
        linkType = in.readInt();
        clickUrl = in.readString();
        downloadUrl = in.readString();
        packageName = in.readString();
        fileName = in.readString();
        size = in.readString();
        cvUrl = in.readString();
    }

    public static final Creator<PrivetixAdEntity> CREATOR = new Creator<PrivetixAdEntity>() {
        @Override
        public PrivetixAdEntity createFromParcel(Parcel in) {
            return new PrivetixAdEntity(in);
        }

        @Override
        public PrivetixAdEntity[] newArray(int size) {
            return new PrivetixAdEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerid);
        dest.writeString(url);
        dest.writeInt(showTime);
        dest.writeInt(num);
        dest.writeInt(linkType);
        dest.writeString(clickUrl);
        dest.writeString(downloadUrl);
        dest.writeString(packageName);
        dest.writeString(fileName);
        dest.writeString(size);
        dest.writeString(cvUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBannerid() {
        return bannerid;
    }

    public String getUrl() {
        return url;
    }

    /** Milliseconds. */
    public int getShowTime() {
        return showTime;
    }
}
