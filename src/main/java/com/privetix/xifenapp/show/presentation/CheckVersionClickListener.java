package com.privetix.xifenapp.show.presentation;

import android.view.View;

/** Click listener that passes a click on the version row to the settings presenter. */
final class CheckVersionClickListener implements View.OnClickListener {
    private final SettingPresenter presenter;

    private CheckVersionClickListener(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(SettingPresenter presenter) {
        return new CheckVersionClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onCheckVersionClick(v);
    }
}
