package com.privetix.aipaibase.video.domain.entity;

import java.util.ArrayList;

/** The rows of the video screen: the video's details and the recommended videos. */
public class VideoDetailEntity {
    public VideoToolItem videoToolItem;
    public boolean isLoadAdver;
    public ArrayList<VideoRecommendItem> videoRecommendArray = new ArrayList<>();

    public static class VideoToolItem {
        public boolean isClass;
        public String gameZone;
        public String gameName;
        /** Seconds since 1970. */
        public long publishTime;
        public String videoTitle;
        public int videoLookTimes;
        public String videoDesc;
        public String author;
    }
}
