package com.privetix.xifenapp.data.wall.entity;

import java.util.List;

/** The share task: today's shares of the daily limit, the reward, and the latest shares of all users. */
public class ShareTaskInfo {
    public String shareCount;
    public String maxCount;
    public String reward;
    public List<ShareRecordInfo> record;

    public static class ShareRecordInfo {
        /** Seconds since 1970. */
        private long time;
        private String nickname;
        private String point;

        public long getTime() {
            return time;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPoint() {
            return point;
        }
    }
}
