package com.privetix.adlibrary.entity;

/**
 * An image ad (banner or splash) with its corner label and display rule.
 */
public class BannerEntity extends PrivetixAdEntity {
    private String sublabel;
    private Filter filter;

    public String getSublabel() {
        return sublabel;
    }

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
