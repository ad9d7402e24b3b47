package com.privetix.adlibrary.entity;

/**
 * Sizes of the pre-roll player: min is the normal box, max the full screen.
 */
public class VideoSize {
    public int minW;
    public int minH;
    public int maxW;
    public int maxH;
}
