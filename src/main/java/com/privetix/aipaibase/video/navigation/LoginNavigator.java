package com.privetix.aipaibase.video.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the account pages of the video site: sign-in (its result goes to the caller) and verification. */
public final class LoginNavigator {
    private static final String WEB = "http://m.video-portal.example/mobile/";

    private LoginNavigator() {
    }

    public static void startLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + "login.html")), requestCode);
    }

    public static void startVerify(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + "verify.html")));
    }
}
