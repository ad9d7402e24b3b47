package com.privetix.xifenapp.show.presentation;

import android.view.View;

/** Click listener that passes a click on the logout button to the settings presenter. */
final class LogoutClickListener implements View.OnClickListener {
    private final SettingPresenter presenter;

    private LogoutClickListener(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(SettingPresenter presenter) {
        return new LogoutClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onLogoutClick(v);
    }
}
