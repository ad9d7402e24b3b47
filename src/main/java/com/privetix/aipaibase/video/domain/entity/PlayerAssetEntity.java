package com.privetix.aipaibase.video.domain.entity;

/** What the player offers beside a video: the game's APK. */
public class PlayerAssetEntity {
    public PlayerDownApkEntity apkEntry;
    public String gameid;
}
