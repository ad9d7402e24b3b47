package com.privetix.xifenapp.di.component;

import com.privetix.xifenapp.show.activity.MainActivity;

/** Fills the home screen's injected members. */
public interface MainComponent {
    void inject(MainActivity activity);
}
