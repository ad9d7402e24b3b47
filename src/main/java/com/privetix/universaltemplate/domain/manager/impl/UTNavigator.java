/*
 * Opens each destination with an Intent. Fragment pages and uploads go to the configured host
 * screen, with the fragment's class name in its extra. Videos go to the video detail screen by id.
 * User spaces, login and register build a page address on the site's mobile base and hand it to a
 * view intent.
 */
package com.privetix.universaltemplate.domain.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.privetix.aipaibase.account.show.fragment.UploadFragment;
import com.privetix.aipaibase.video.show.activity.video.VideoDetailActivity;
import com.privetix.universaltemplate.domain.manager.IUTNavigator;
import com.privetix.universaltemplate.domain.model.itemview.UTUserVideoViewModel;
import com.privetix.universaltemplate.show.activity.UTFragmentActivity;

/** Videos open in the video screen; user spaces and the account pages are web pages of the video site. */
public class UTNavigator implements IUTNavigator {
    private static final String WEB = "http://m.video-portal.example/mobile/";

    /**
     * Defaults to UTFragmentActivity; setFragmentActivityClass changes the host for both
     * startUTFragmentActivity and openForResult.
     */
    private Class<? extends Activity> fragmentActivityClass = UTFragmentActivity.class;

    @Override
    public void setFragmentActivityClass(Class<? extends Activity> fragmentActivityClass) {
        this.fragmentActivityClass = fragmentActivityClass;
    }

    @Override
    public void startUTFragmentActivity(Context context, String fragmentClassName) {
        context.startActivity(new Intent(context, fragmentActivityClass)
                .putExtra(UTFragmentActivity.EXTRA_FRAGMENT, fragmentClassName));
    }

    @Override
    public void startVideoActivity(Context context, UTUserVideoViewModel video) {
        // Takes the part after the first "::" of the row's click: "video::42" gives "42",
        // "video::a::b" gives "a::b", and a click with no "::" is used whole.
        String[] click = String.valueOf(video.getClick()).split("::", 2);
        startVideoActivity(context, click[click.length - 1]);
    }

    @Override
    public void startVideoActivity(Context context, String videoId) {
        context.startActivity(new Intent(context, VideoDetailActivity.class).putExtra("id", videoId));
    }

    @Override
    public void startUserActivity(Context context, String userId) {
        // The id is percent-encoded, so "a b" goes into the address as "a%20b".
        openWebPage(context, WEB + "space.html?bid=" + Uri.encode(userId));
    }

    @Override
    public void startLoginActivity(Context context) {
        openWebPage(context, WEB + "login.html");
    }

    @Override
    public void startRegisterActivity(Context context) {
        openWebPage(context, WEB + "register.html");
    }

    @Override
    public void openWebPage(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void openForResult(Context context, Bundle args, int requestCode) {
        // The fragment name is put after the args, so it wins over any "fragment" key in them;
        // context must be an Activity for the cast below.
        Intent upload = new Intent(context, fragmentActivityClass).putExtras(args)
                .putExtra(UTFragmentActivity.EXTRA_FRAGMENT, UploadFragment.class.getName());
        ((Activity) context).startActivityForResult(upload, requestCode);
    }
}
