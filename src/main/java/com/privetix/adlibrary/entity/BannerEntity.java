/*
 * Adds a corner label and an optional filter, which holds a display time, to the base ad's
 * parceled fields. The parcel holds the base fields first, then the label, then a 0 or 1 flag, and
 * the filter's time only when the flag is 1.
 */
package com.privetix.adlibrary.entity;

import android.os.Parcel;

/**
 * An image ad (banner or splash) with its corner label and display rule.
 */
public class BannerEntity extends PrivetixAdEntity {
    private String sublabel;
    private Filter filter;

    public BannerEntity() {
    }

    protected BannerEntity(Parcel in) {
        super(in);
        sublabel = in.readString();
        // The flag tells whether a filter's time follows. This read order must match writeToParcel
        // exactly, or every later field shifts.
        if (in.readInt() != 0) {
            filter = new Filter();
            filter.sec = in.readInt();
        }
    }

    public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel in) {
            return new BannerEntity(in);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sublabel);
        dest.writeInt(filter != null ? 1 : 0);
        if (filter != null) {
            dest.writeInt(filter.sec);
        }
    }

    public String getSublabel() {
        return sublabel;
    }

    /**
     * Null when the ad came without a filter, so callers must check before getSec().
     */
    public Filter getFilter() {
        return filter;
    }

    public static class Filter {
        /** How long a splash shows, in milliseconds; 0 keeps the configured time. */
        private int sec;

        public int getSec() {
            return sec;
        }
    }
}
