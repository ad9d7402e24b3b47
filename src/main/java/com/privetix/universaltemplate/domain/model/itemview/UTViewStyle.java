/*
 * Carries the look of a row or page as parsed fields and can cross a Bundle as a Parcelable;
 * writeToParcel and the Parcel constructor move the seven fields in one fixed order.
 */
package com.privetix.universaltemplate.domain.model.itemview;

import android.os.Parcel;
import android.os.Parcelable;

/** How a template row or page looks: background (a colour or a drawable's name), gravity, height and margins in dp. */
public class UTViewStyle implements Parcelable {
    private String background;
    private String gravity;
    /**
     * Numbers absent from the JSON stay 0, and absent strings stay null.
     */
    private int height;
    private int left;
    private int right;
    private int top;
    private int bottom;

    public UTViewStyle() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: two strings, then height, left, right,
     * top and bottom. A new field has to be added at the same place in both.
     */
    protected UTViewStyle(Parcel in) {
        background = in.readString();
        gravity = in.readString();
        height = in.readInt();
        left = in.readInt();
        right = in.readInt();
        top = in.readInt();
        bottom = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(background);
        dest.writeString(gravity);
        dest.writeInt(height);
        dest.writeInt(left);
        dest.writeInt(right);
        dest.writeInt(top);
        dest.writeInt(bottom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Bundle rebuild the style, as UTViewModel's readParcelable does.
     */
    public static final Creator<UTViewStyle> CREATOR = new Creator<UTViewStyle>() {
        public UTViewStyle createFromParcel(Parcel source) {
            return new UTViewStyle(source);
        }

        public UTViewStyle[] newArray(int size) {
            return new UTViewStyle[size];
        }
    };

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The four margins have no setters; they are filled only by parsing or from a parcel.
     */
    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
