/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One offer-wall app entry passed as a Parcel; createFromParcel reads fields in exactly
 * writeToParcel's order, carrying installed as int 1 or 0.
 */
class AppEntry implements Parcelable {
    int points;
    String iconUrl;
    String name;
    String briefIntro;
    String bonusIntro;
    boolean installed;
    String detailIntro;
    int confirmFlag;
    int appId;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(points);
        out.writeString(iconUrl);
        out.writeString(name);
        out.writeString(briefIntro);
        out.writeString(bonusIntro);
        out.writeInt(installed ? 1 : 0);
        out.writeString(detailIntro);
        out.writeInt(confirmFlag);
        out.writeInt(appId);
    }

    public static final Parcelable.Creator<AppEntry> CREATOR = new Parcelable.Creator<AppEntry>() {
        public AppEntry createFromParcel(Parcel in) {
            AppEntry e = new AppEntry();
            e.points = in.readInt();
            e.iconUrl = in.readString();
            e.name = in.readString();
            e.briefIntro = in.readString();
            e.bonusIntro = in.readString();
            e.installed = in.readInt() != 0;
            e.detailIntro = in.readString();
            e.confirmFlag = in.readInt();
            e.appId = in.readInt();
            return e;
        }

        public AppEntry[] newArray(int size) {
            return new AppEntry[size];
        }
    };
}
