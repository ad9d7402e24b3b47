/* Stand-in for the maker's mobile statistics SDK (not in the source, served by no registry): it sends nothing. */
package com.privetix.aprsdk;

public class ApMobileSDK {
    public static ApMobileSDK newInstance() {
        return new ApMobileSDK();
    }

    /** Counts a click on the element with this id. */
    public void clickEvent(String id) {
    }

    /** Ends the statistics session as the app quits. */
    public void quit() {
    }
}
