package com.privetix.aipaibase.video.domain.entity;

/** A recommendation: a video of this app (type "1"), a page of the app, or a page outside it (isOut). */
public class VideoRecommendItem {
    public String id;
    public String type;
    public String title;
    public String pic;
    public String url;
    public boolean isOut;
    public boolean showMore;
    public String tagName;
    public String tagColor;
}
