package com.privetix.aipaibase.video.domain.entity;

import java.io.Serializable;

/**
 * A video as the video server gives it: where it plays, and whether it may be shown (audit 0: not
 * passed review; share 0: not shared by its author).
 */
public class VideoInfo implements Serializable {
    public String id;
    public String title;
    public String url;
    public String pic;
    /** Length in seconds. */
    public int totalTime;
    public int audit;
    public int share;
    public String gameid;
    /** The phone it was recorded on. */
    public String mobileInfo;
}
