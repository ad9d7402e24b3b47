/*
 * Model for pre-video ad data: a settings block, a list of ad entries and a result code. The outer
 * class is not Parcelable; only its two nested types are, each writing and reading its fields in
 * one fixed order. Nothing in these classes assigns the fields outside the Parcel constructors, so
 * values come from whatever populates them or from unparceling.
 */
package com.privetix.adlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AdPlayVideoBeforeInfo {

    private AdPlayVideoBeforeSettings setting;
    private ArrayList<AdPlayVideoBeforeEntity> data;
    private int code;

    /**
     * Static nested class, so constructing one needs no enclosing AdPlayVideoBeforeInfo
     * instance.
     */
    public static class AdPlayVideoBeforeSettings implements Parcelable{

        /**
         * Eight int settings; writeToParcel and the Parcel constructor both walk them in this
         * declared order.
         */
        private int closeTime;
        private int count;
        private int minAdTime;
        private int maxVideoTime;
        private int showTime;
        private int linkType;
        private int num;
        private int sec;

        /**
         * Leaves every setting at 0 until the fields are filled some other way.
         */
        public AdPlayVideoBeforeSettings() {
        }

        public int getCloseTime() {
            return closeTime;
        }

        public int getCount() {
            return count;
        }

        public int getMinAdTime() {
            return minAdTime;
        }

        public int getMaxVideoTime() {
            return maxVideoTime;
        }

        public int getShowTime() {
            return showTime;
        }

        public int getLinkType() {
            return linkType;
        }

        public int getNum() {
            return num;
        }

        public int getSec() {
            return sec;
        }


        @Override
        public int describeContents() {
            // 0 means the parceled data carries no file descriptors.
            return 0;
        }

        public static final Creator<AdPlayVideoBeforeSettings> CREATOR = new Creator<AdPlayVideoBeforeSettings>() {
            @Override
            public AdPlayVideoBeforeSettings createFromParcel(Parcel in) {
                return new AdPlayVideoBeforeSettings(in);
            }

            @Override
            public AdPlayVideoBeforeSettings[] newArray(int size) {
                return new AdPlayVideoBeforeSettings[size];
            }
        };

        /**
         * Reads must mirror writeToParcel exactly; swapping any two lines in either method would
         * shift values into the wrong fields, for example count landing in closeTime.
         */
        protected AdPlayVideoBeforeSettings(Parcel in) {
            closeTime = in.readInt();
            count = in.readInt();
            minAdTime = in.readInt();
            maxVideoTime = in.readInt();
            showTime = in.readInt();
            linkType = in.readInt();
            num = in.readInt();
            sec = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(closeTime);
            dest.writeInt(count);
            dest.writeInt(minAdTime);
            dest.writeInt(maxVideoTime);
            dest.writeInt(showTime);
            dest.writeInt(linkType);
            dest.writeInt(num);
            dest.writeInt(sec);
        }
    }

    /**
     * An ad entry that adds adType to the fields of PrivetixAdEntity, parceled after the parent's
     * fields.
     */
    public static class AdPlayVideoBeforeEntity extends PrivetixAdEntity implements Parcelable{
        private int adType;

        public AdPlayVideoBeforeEntity() {
        }

        public int getAdType() {
            return adType;
        }

        public static final Creator<AdPlayVideoBeforeEntity> CREATOR = new Creator<AdPlayVideoBeforeEntity>() {
            @Override
            public AdPlayVideoBeforeEntity createFromParcel(Parcel in) {
                return new AdPlayVideoBeforeEntity(in);
            }

            @Override
            public AdPlayVideoBeforeEntity[] newArray(int size) {
                return new AdPlayVideoBeforeEntity[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent's fields must go first because the Parcel constructor calls super(in)
            // before reading adType.
            super.writeToParcel(dest, flags);
            dest.writeInt(adType);
        }

        protected AdPlayVideoBeforeEntity(Parcel in) {
            super(in);
            // Read last, matching its position at the end of writeToParcel.
            adType = in.readInt();
        }
    }

    public AdPlayVideoBeforeSettings getSetting() {
        return setting;
    }

    /**
     * Returns the list itself, so callers see and change the same list; null if never filled.
     */
    public ArrayList<AdPlayVideoBeforeEntity> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
