/*
 * Gives the number of ad slots and whether a position may show.
 */
package com.privetix.adlibrary.listener;

public interface AdSlotProvider {
    int getCount();

    boolean canShow(int pos);
}
