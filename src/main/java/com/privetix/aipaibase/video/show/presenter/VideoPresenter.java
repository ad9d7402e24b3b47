package com.privetix.aipaibase.video.show.presenter;

import android.app.Activity;

import com.privetix.aipaibase.account.domain.manager.AccountManager;

import javax.inject.Inject;

/** The video screen's presenter; its members come from VideoPresenterMembersInjector. */
public class VideoPresenter {
    @Inject
    AccountManager accountManager;
    @Inject
    Activity activity;
}
