package com.privetix.xifenapp.show.presentation.wall;

import com.privetix.designpattern.clean.presenter.SharePresenterBase;
import com.privetix.xifenapp.show.view.wall.CreditsWallView;

import javax.inject.Inject;

/** The credits wall's presenter; the wall's tabs load their own content. */
public class CreditsWallPresenter extends SharePresenterBase<CreditsWallView> {
    @Inject
    public CreditsWallPresenter() {
    }
}
