package com.privetix.universaltemplate.show.view;

import android.view.View;

import com.privetix.universaltemplate.widget.SettingItemView;

/** The settings screen: the version, push and feedback rows and the logout button. */
public interface ISettingFragmentView {
    SettingItemView getCheckVersionSettingItem();

    SettingItemView getPushSettingItem();

    SettingItemView getFeedbackSettingItem();

    View getLogoutButton();
}
