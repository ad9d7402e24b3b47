package com.privetix.xifenapp.di.component;

import com.privetix.xifenapp.show.activity.CreditsWallActivity;
import com.privetix.xifenapp.show.activity.ExploreTaskActivity;
import com.privetix.xifenapp.show.activity.ShareHintActivity;
import com.privetix.xifenapp.show.activity.ShareTaskActivity;
import com.privetix.xifenapp.show.fragment.zone.ZoneEditMyInfoFragment;
import com.privetix.xifenapp.show.presentation.SettingPresenter;
import com.privetix.xifenapp.show.presentation.wall.CoinPresenter;
import com.privetix.xifenapp.show.presentation.wall.PrizeWallPresenter;

/** The objects that live as long as one Xifen screen. */
public interface ActivityComponent extends com.privetix.universaltemplate.di.component.ActivityComponent {
    void inject(CreditsWallActivity activity);

    void inject(ExploreTaskActivity activity);

    void inject(ShareHintActivity activity);

    void inject(ShareTaskActivity activity);

    void inject(ZoneEditMyInfoFragment fragment);

    /** The settings screen's. */
    SettingPresenter settingPresenter();

    /** The coin header of the wall's task tab. */
    CoinPresenter coinPresenter();

    /** The wall's prize grid. */
    PrizeWallPresenter prizeWallPresenter();
}
