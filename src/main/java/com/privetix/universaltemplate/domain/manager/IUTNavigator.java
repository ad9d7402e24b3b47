package com.privetix.universaltemplate.domain.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.privetix.universaltemplate.domain.model.itemview.UTUserVideoViewModel;

/** Opens the screens the template's pages lead to. */
public interface IUTNavigator {
    /** The screen (a UTFragmentActivity) that hosts the fragments opened here. */
    void setFragmentActivityClass(Class<? extends Activity> fragmentActivityClass);

    void startUTFragmentActivity(Context context, String fragmentClassName);

    /** The video of a card, named by the value of its click ("video::id"). */
    void startVideoActivity(Context context, UTUserVideoViewModel video);

    void startVideoActivity(Context context, String videoId);

    void startUserActivity(Context context, String userId);

    void startLoginActivity(Context context);

    void startRegisterActivity(Context context);

    void openWebPage(Context context, String url);

    /**
     * Uploads the picture at the Uri "uri" of args ("upload_to" 1: the user's avatar) in a page of the fragment screen;
     * its answer ("code", 0 done, and "msg") goes to the activity context under requestCode.
     */
    void openForResult(Context context, Bundle args, int requestCode);
}
