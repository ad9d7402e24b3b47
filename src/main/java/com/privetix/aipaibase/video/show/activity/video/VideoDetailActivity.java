package com.privetix.aipaibase.video.show.activity.video;

import android.app.Activity;
import android.os.Bundle;

import com.chalk.kit.ui.core.UiKit;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.video.show.presenter.VideoPresenter;
import com.privetix.base.tools.core.Tools;
import com.privetix.base.tools.dialog.core.DialogManager;
import com.privetix.base.tools.imageloader.core.ImageLoader;

import javax.inject.Inject;

/** The video screen: started with the video's id in the extra "id"; its members come from the activity component. */
public class VideoDetailActivity extends Activity {
    @Inject
    AccountManager accountManager;
    @Inject
    VideoPresenter presenter;
    @Inject
    DialogManager dialogManager;
    @Inject
    ImageLoader imageLoader;
    @Inject
    UiKit uiKit;
    @Inject
    Tools tools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.createActivityComponent(this).inject(this);
    }
}
