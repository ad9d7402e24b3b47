package com.privetix.aipaibase.video.manager;

/** The videos the app shows; the video screens reach it through the component. */
public class VideoManager {
}
