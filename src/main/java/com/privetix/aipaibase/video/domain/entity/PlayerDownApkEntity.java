package com.privetix.aipaibase.video.domain.entity;

/** A game APK the player offers for download. */
public class PlayerDownApkEntity {
}
