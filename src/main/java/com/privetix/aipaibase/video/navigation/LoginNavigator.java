package com.privetix.aipaibase.video.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.privetix.aipaibase.webViewModule.inner.WebPageActivity;

/**
 * Opens pages: a URL in the browser or a page inside this app, and the account pages of the video site: sign-in
 * (its result goes to the caller) and verification.
 */
public final class LoginNavigator {
    private static final String WEB = "http://m.video-portal.example/mobile/";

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
}
