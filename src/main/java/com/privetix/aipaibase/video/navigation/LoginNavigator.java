package com.privetix.aipaibase.video.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.privetix.aipaibase.video.show.activity.video.VideoDetailActivity;
import com.privetix.aipaibase.webViewModule.inner.WebPageActivity;

/**
 * Opens pages: a URL in the browser or a page inside this app, and the account pages of the video site: sign-in
 * (its result goes to the caller) and verification; and the video screen.
 */
public final class LoginNavigator {
    private static final String WEB = "http://m.video-portal.example/mobile/";
    public static final int REQUEST_LOGIN = 1000;

    private LoginNavigator() {
    }

    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens a page in the app's own web screen. */
    public static void openPage(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(context, WebPageActivity.class).setData(Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void startLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + "login.html")), requestCode);
    }

    public static void startVerify(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + "verify.html")));
    }

    public static void navigateToLogin(Activity activity) {
        startLogin(activity, REQUEST_LOGIN);
    }

    /** The video with this id in the video screen. */
    public static void openVideo(Activity activity, String id) {
        activity.startActivity(new Intent(activity, VideoDetailActivity.class).putExtra("id", id));
    }

    /** A page in this app's web screen (it has no share button or full-screen mode: the flags change nothing). */
    public static void openWebPage(Activity activity, String url, boolean showShare, boolean fullScreen) {
        openPage(activity, url);
    }

    public static void openSearch(Activity activity) {
        openPage(activity, WEB + "search.html");
    }
}
