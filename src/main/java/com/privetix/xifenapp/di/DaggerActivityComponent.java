package com.privetix.xifenapp.di;

import android.app.Activity;

import com.privetix.universaltemplate.show.presentation.ViewPagerTemplatePresenter;
import com.privetix.universaltemplate.show.presentation.ViewPagerTemplatePresenterFactory;
import com.privetix.xifenapp.di.component.ActivityComponent;
import com.privetix.xifenapp.show.activity.CreditsWallActivity;
import com.privetix.xifenapp.show.activity.CreditsWallActivityInjector;
import com.privetix.xifenapp.show.presentation.wall.CreditsWallPresenter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/** The component of one screen (hand-written in the style of Dagger's generated code). */
final class DaggerActivityComponent implements ActivityComponent {
    private final Provider<ViewPagerTemplatePresenter> viewPagerTemplatePresenterProvider;
    private final MembersInjector<CreditsWallActivity> creditsWallActivityMembersInjector;

    DaggerActivityComponent(final Activity activity) {
        this.viewPagerTemplatePresenterProvider = ViewPagerTemplatePresenterFactory.create(() -> activity);
        this.creditsWallActivityMembersInjector = CreditsWallActivityInjector.create(MembersInjectors.noOp(), CreditsWallPresenter::new);
    }

    @Override
    public ViewPagerTemplatePresenter viewPagerTemplatePresenter() {
        return viewPagerTemplatePresenterProvider.get();
    }

    @Override
    public void inject(CreditsWallActivity activity) {
        creditsWallActivityMembersInjector.injectMembers(activity);
    }
}
