/*
 * Builds, for one Activity, the providers and injectors of the wall, share, setting and zone
 * screens and presenters. The constructor wires them once from the app component and the Activity,
 * and every later inject or presenter call just delegates to one of them. Nothing is cached: each
 * presenter call returns a new object, and the app component's managers are fetched on each use.
 */
package com.privetix.xifenapp.di;

import android.app.Activity;

import com.chalk.kit.ui.toast.ToastHelper;
import com.privetix.universaltemplate.show.presentation.ViewPagerTemplatePresenter;
import com.privetix.universaltemplate.show.presentation.ViewPagerTemplatePresenterFactory;
import com.privetix.xifenapp.di.component.ActivityComponent;
import com.privetix.xifenapp.di.component.AppComponent;
import com.privetix.xifenapp.domain.manager.impl.PrizeManager;
import com.privetix.xifenapp.show.activity.CreditsWallActivity;
import com.privetix.xifenapp.show.activity.CreditsWallActivityInjector;
import com.privetix.xifenapp.show.activity.ExploreTaskActivity;
import com.privetix.xifenapp.show.activity.ExploreTaskActivityInjector;
import com.privetix.xifenapp.show.activity.ShareHintActivity;
import com.privetix.xifenapp.show.activity.ShareHintActivityInjector;
import com.privetix.xifenapp.show.activity.ShareTaskActivity;
import com.privetix.xifenapp.show.activity.ShareTaskActivityInjector;
import com.privetix.xifenapp.domain.manager.impl.VersionManager;
import com.privetix.xifenapp.show.dialog.prize.PrizeDialogHelper;
import com.privetix.xifenapp.show.fragment.zone.ZoneEditMyInfoFragment;
import com.privetix.xifenapp.show.fragment.zone.ZoneEditMyInfoFragmentInjector;
import com.privetix.xifenapp.show.presentation.SettingPresenter;
import com.privetix.xifenapp.show.presentation.SettingPresenterFactory;
import com.privetix.xifenapp.show.presentation.ShareHintPresenterFactory;
import com.privetix.xifenapp.show.presentation.ShareHintPresenterMembersInjector;
import com.privetix.xifenapp.show.presentation.wall.CoinPresenter;
import com.privetix.xifenapp.show.presentation.wall.CoinPresenterFactory;
import com.privetix.xifenapp.show.presentation.wall.CreditsWallPresenter;
import com.privetix.xifenapp.show.presentation.wall.ExploreTaskPresenter;
import com.privetix.xifenapp.show.presentation.wall.PrizeWallPresenter;
import com.privetix.xifenapp.show.presentation.wall.PrizeWallPresenterMembersInjector;
import com.privetix.xifenapp.show.presentation.wall.ShareTaskPresenter;
import com.privetix.xifenapp.show.presentation.wall.ShareTaskPresenterMembersInjector;
import com.privetix.xifenapp.show.presentation.zone.ZoneEditMyInfoPresenter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/** The component of one screen (hand-written in the style of Dagger's generated code). */
final class DaggerActivityComponent implements ActivityComponent {
    private final Provider<ViewPagerTemplatePresenter> viewPagerTemplatePresenterProvider;
    private final MembersInjector<CreditsWallActivity> creditsWallActivityMembersInjector;
    private final MembersInjector<ExploreTaskActivity> exploreTaskActivityMembersInjector;
    private final MembersInjector<ShareHintActivity> shareHintActivityMembersInjector;
    private final MembersInjector<ShareTaskActivity> shareTaskActivityMembersInjector;
    private final Provider<CoinPresenter> coinPresenterProvider;
    private final Provider<PrizeWallPresenter> prizeWallPresenterProvider;
    private final Provider<SettingPresenter> settingPresenterProvider;
    private final MembersInjector<ZoneEditMyInfoFragment> zoneEditMyInfoFragmentMembersInjector;

    /**
     * The Activity is captured by the lambdas below, so the component holds it for as long as the
     * component lives.
     */
    DaggerActivityComponent(final AppComponent appComponent, final Activity activity) {
        // Builds a new PrizeManager on the app component's account manager for every get(), so the
        // share hint, share task and prize wall presenters each receive their own.
        final Provider<PrizeManager> prizeManagerProvider = () -> new PrizeManager(appComponent.getAccountManager());
        this.viewPagerTemplatePresenterProvider = ViewPagerTemplatePresenterFactory.create(() -> activity);
        // The CreditsWallPresenter comes from its no-argument constructor, new on every get().
        this.creditsWallActivityMembersInjector = CreditsWallActivityInjector.create(MembersInjectors.noOp(), CreditsWallPresenter::new);
        this.exploreTaskActivityMembersInjector = ExploreTaskActivityInjector.create(() -> new ExploreTaskPresenter(appComponent.getWallManager()));
        this.shareHintActivityMembersInjector = ShareHintActivityInjector.create(MembersInjectors.noOp(),
                ShareHintPresenterFactory.create(ShareHintPresenterMembersInjector.create(prizeManagerProvider)));
        // Built before the lambda below so that every ShareTaskPresenter the lambda creates reuses
        // this same injector.
        final MembersInjector<ShareTaskPresenter> shareTaskPresenterMembersInjector = ShareTaskPresenterMembersInjector.create(prizeManagerProvider);
        // The presenter is constructed first and has its fields injected afterwards, so its
        // constructor cannot use the injected PrizeManager.
        this.shareTaskActivityMembersInjector = ShareTaskActivityInjector.create(MembersInjectors.noOp(), () -> {
            ShareTaskPresenter presenter = new ShareTaskPresenter();
            shareTaskPresenterMembersInjector.injectMembers(presenter);
            return presenter;
        });
        this.coinPresenterProvider = CoinPresenterFactory.create(MembersInjectors.noOp());
        // These five providers supply the account manager, a prize manager, a new ToastHelper, a
        // new PrizeDialogHelper and the Activity; the method reference reads the account manager
        // at each injection.
        final MembersInjector<PrizeWallPresenter> prizeWallPresenterMembersInjector = PrizeWallPresenterMembersInjector.create(
                appComponent::getAccountManager, prizeManagerProvider, ToastHelper::new, PrizeDialogHelper::new, () -> activity);
        // Uses the same construct-then-inject order as the share task presenter, with a fresh
        // presenter on each call.
        this.prizeWallPresenterProvider = () -> {
            PrizeWallPresenter presenter = new PrizeWallPresenter();
            prizeWallPresenterMembersInjector.injectMembers(presenter);
            return presenter;
        };
        // The settings presenter gets the Activity and a VersionManager made for it on each get().
        this.settingPresenterProvider = SettingPresenterFactory.create(() -> activity, () -> new VersionManager(activity));
        // The fragment gets a new presenter bound to the account manager and this Activity, plus
        // the account manager itself.
        this.zoneEditMyInfoFragmentMembersInjector = ZoneEditMyInfoFragmentInjector.create(
                () -> new ZoneEditMyInfoPresenter(appComponent.getAccountManager(), activity), appComponent::getAccountManager);
    }

    /**
     * Each call returns a new ViewPagerTemplatePresenter holding this component's Activity.
     */
    @Override
    public ViewPagerTemplatePresenter viewPagerTemplatePresenter() {
        return viewPagerTemplatePresenterProvider.get();
    }

    @Override
    public void inject(CreditsWallActivity activity) {
        creditsWallActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ExploreTaskActivity activity) {
        exploreTaskActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ShareHintActivity activity) {
        shareHintActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ShareTaskActivity activity) {
        shareTaskActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ZoneEditMyInfoFragment fragment) {
        zoneEditMyInfoFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public SettingPresenter settingPresenter() {
        return settingPresenterProvider.get();
    }

    @Override
    public CoinPresenter coinPresenter() {
        return coinPresenterProvider.get();
    }

    @Override
    public PrizeWallPresenter prizeWallPresenter() {
        return prizeWallPresenterProvider.get();
    }
}
