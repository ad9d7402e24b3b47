/*
 * A parsed pager page that can be passed through a Parcel; type, thumb and click travel in that
 * order.
 */
package com.privetix.universaltemplate.domain.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/** One page of an image pager: its image, its click ("action::value") and its type (1000 is the ad page). */
public class UTImageItem implements Parcelable {
    private int type;
    private String thumb;
    private String click;

    public UTImageItem() {
    }

    /**
     * Reads in the order writeToParcel writes: the int type, then thumb, then click.
     */
    protected UTImageItem(Parcel in) {
        type = in.readInt();
        thumb = in.readString();
        click = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(thumb);
        dest.writeString(click);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel to rebuild single items and arrays of them.
     */
    public static final Creator<UTImageItem> CREATOR = new Creator<UTImageItem>() {
        public UTImageItem createFromParcel(Parcel source) {
            return new UTImageItem(source);
        }

        public UTImageItem[] newArray(int size) {
            return new UTImageItem[size];
        }
    };

    public int getType() {
        return type;
    }

    /**
     * type is the only field with a setter; thumb and click come only from parsing or a parcel.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public String getClick() {
        return click;
    }
}
