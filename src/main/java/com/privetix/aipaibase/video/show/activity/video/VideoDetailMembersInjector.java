/*
 * Fills each injected field of VideoDetailActivity from its own provider, after first letting the
 * supertype's injector fill the inherited fields. An instance is built once through create with
 * the supertype injector and six providers, and can then inject any number of activities. Each
 * injection asks every provider for a new get(), so whether two activities share an object depends
 * on the providers.
 */
package com.privetix.aipaibase.video.show.activity.video;

import com.chalk.kit.ui.core.UiKit;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.video.show.presenter.VideoPresenter;
import com.privetix.base.tools.core.Tools;
import com.privetix.base.tools.dialog.core.DialogManager;
import com.privetix.base.tools.imageloader.core.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Fills VideoDetailActivity's injected fields (hand-written Dagger style). */
public final class VideoDetailMembersInjector implements MembersInjector<VideoDetailActivity> {
    /**
     * Injects the fields declared higher up VideoDetailActivity's class chain; injectMembers runs
     * it first.
     */
    private final MembersInjector<? super VideoDetailActivity> supertypeInjector;
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<VideoPresenter> presenterProvider;
    private final Provider<DialogManager> dialogManagerProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<UiKit> uiKitProvider;
    private final Provider<Tools> toolsProvider;

    /**
     * Private, so instances come only from create.
     */
    private VideoDetailMembersInjector(MembersInjector<? super VideoDetailActivity> supertypeInjector,
                                       Provider<AccountManager> accountManagerProvider, Provider<VideoPresenter> presenterProvider,
                                       Provider<DialogManager> dialogManagerProvider, Provider<ImageLoader> imageLoaderProvider,
                                       Provider<UiKit> uiKitProvider, Provider<Tools> toolsProvider) {
        this.supertypeInjector = supertypeInjector;
        this.accountManagerProvider = accountManagerProvider;
        this.presenterProvider = presenterProvider;
        this.dialogManagerProvider = dialogManagerProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.uiKitProvider = uiKitProvider;
        this.toolsProvider = toolsProvider;
    }

    public static MembersInjector<VideoDetailActivity> create(MembersInjector<? super VideoDetailActivity> supertypeInjector,
                                                              Provider<AccountManager> accountManagerProvider, Provider<VideoPresenter> presenterProvider,
                                                              Provider<DialogManager> dialogManagerProvider, Provider<ImageLoader> imageLoaderProvider,
                                                              Provider<UiKit> uiKitProvider, Provider<Tools> toolsProvider) {
        return new VideoDetailMembersInjector(supertypeInjector, accountManagerProvider, presenterProvider,
                dialogManagerProvider, imageLoaderProvider, uiKitProvider, toolsProvider);
    }

    @Override
    public void injectMembers(VideoDetailActivity instance) {
        // The supertype goes first, so inherited fields are set before the activity's own.
        supertypeInjector.injectMembers(instance);
        // Direct assignment works because the activity's fields are package-private and this class
        // is in the same package; making those fields private would break it.
        instance.accountManager = accountManagerProvider.get();
        instance.presenter = presenterProvider.get();
        instance.dialogManager = dialogManagerProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.uiKit = uiKitProvider.get();
        instance.tools = toolsProvider.get();
    }
}
