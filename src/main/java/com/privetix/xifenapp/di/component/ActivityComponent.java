package com.privetix.xifenapp.di.component;

import com.privetix.xifenapp.show.activity.CreditsWallActivity;

/** The objects that live as long as one Xifen screen. */
public interface ActivityComponent extends com.privetix.universaltemplate.di.component.ActivityComponent {
    void inject(CreditsWallActivity activity);
}
