/*
 * Activity-scoped component that inherits every app component getter and adds injection into
 * VideoDetailActivity through ActivityModule.
 */
package com.privetix.aipaibase.di.component;

import com.privetix.aipaibase.video.show.activity.video.VideoDetailActivity;
import com.chalk.ioc.ForActivity;
import com.chalk.ioc.module.ActivityModule;

import dagger.Component;

@ForActivity
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent extends AppComponent {
    void inject(VideoDetailActivity activity);
}
