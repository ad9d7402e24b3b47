/*
 * Builds every app-wide object that the base library, the template engine and the app ask for,
 * behind providers that the constructor sets up once. Most providers are wrapped by
 * DoubleCheck.provider, so the first get() runs the factory and later calls return that same
 * instance. The activity stack is the exception: it is built eagerly and handed out as is. Getters
 * only call get() on a provider, so objects come into being on demand, and several getters share
 * one provider. Per-screen components are made on request from this component and the given
 * activity.
 */
package com.privetix.xifenapp.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chalk.kit.core.Kit;
import com.chalk.kit.ui.core.UiKit;
import com.privetix.adlibrary.core.AdManager;
import com.privetix.adlibrary.listener.AdController;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.account.domain.manager.impl.LoginManager;
import com.privetix.aipaibase.account.service.AccountService;
import com.privetix.aipaibase.audit.ScreenSize;
import com.privetix.aipaibase.di.module.AppModule;
import com.privetix.aipaibase.video.manager.VideoManager;
import com.privetix.base.clean.data.executor.ThreadExecutor;
import com.privetix.base.clean.domain.core.CleanDomain;
import com.privetix.base.clean.domain.session.UserSession;
import com.privetix.base.tools.activitystack.ActivityStack;
import com.privetix.base.tools.core.Tools;
import com.privetix.base.tools.dialog.core.DialogManager;
import com.privetix.base.tools.dynamicskin.DynamicSkinManager;
import com.privetix.base.tools.dynamicskin.SkinManager;
import com.privetix.base.tools.imageloader.core.ImageLoader;
import com.privetix.bus.BusProvider;
import com.privetix.universaltemplate.domain.manager.IUTNavigator;
import com.privetix.universaltemplate.domain.manager.impl.UTNavigator;
import com.privetix.xifenapp.XifenApplication;
import com.privetix.xifenapp.XifenApplicationInjector;
import com.privetix.xifenapp.di.component.ActivityComponent;
import com.privetix.xifenapp.di.component.ExitHandler;
import com.privetix.xifenapp.di.component.MainComponent;
import com.privetix.xifenapp.domain.manager.impl.WallManager;
import com.privetix.xifenapp.show.activity.MainActivity;
import com.privetix.xifenapp.singlePart.JsInteraction.Bridge;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import de.greenrobot.event.EventBus;

import javax.inject.Provider;

/**
 * The app component (hand-written in the style of Dagger's generated code): one instance of each
 * app-wide object, made on first use.
 */
final class DaggerAppComponent implements AppComponent {
    /**
     * The three context getters return this object, and the factories for the account manager,
     * image loader and screen size receive it.
     */
    private final Application application;
    /**
     * The account-manager, account-service and user-session getters, the wall manager and the
     * application injector all read this one provider, so they all see the same LoginManager.
     */
    private Provider<AccountManager> accountManagerProvider;
    private Provider<IUTNavigator> navigatorProvider;
    private Provider<Bridge> bridgeProvider;
    /**
     * Serves both getSkinManager and getSkin, so the DynamicSkinManager and the SkinManager view
     * are one object.
     */
    private Provider<DynamicSkinManager> skinManagerProvider;
    /**
     * Backs both imageLoader() and getImageLoader().
     */
    private Provider<ImageLoader> imageLoaderProvider;
    private Provider<ScreenSize> screenSizeProvider;
    private Provider<Kit> kitProvider;
    private Provider<UiKit> uiKitProvider;
    private Provider<CleanDomain> cleanDomainProvider;
    private Provider<Tools> toolsProvider;
    private Provider<ActivityStack> activityStackProvider;
    /**
     * Backs both getDialogs() and getDialogManager().
     */
    private Provider<DialogManager> dialogManagerProvider;
    private Provider<VideoManager> videoManagerProvider;
    /**
     * Each ThreadExecutor below is given as a method reference, so ThreadExecutor must be an
     * interface with a single abstract method that takes a Runnable-like task.
     */
    private Provider<ThreadExecutor> ioExecutorProvider;
    private Provider<ThreadExecutor> uiExecutorProvider;
    private Provider<WallManager> wallManagerProvider;
    private MembersInjector<XifenApplication> applicationMembersInjector;

    /**
     * Every provider field is null until initialize() runs, so the constructor calls it before
     * create() hands the component out.
     */
    private DaggerAppComponent(Application application) {
        this.application = application;
        initialize();
    }

    static AppComponent create(Application application) {
        return new DaggerAppComponent(application);
    }

    /**
     * Order matters only where one factory reads another provider: the wall-manager factory and
     * the application injector capture accountManagerProvider, so it must be assigned before them.
     * The factories themselves run only on first get().
     */
    private void initialize() {
        // A single module instance, captured by the screen-size factory.
        final AppModule appModule = new AppModule();
        this.accountManagerProvider = DoubleCheck.provider(() -> new LoginManager(application));
        this.navigatorProvider = DoubleCheck.provider(UTNavigator::new);
        this.bridgeProvider = DoubleCheck.provider(Bridge::new);
        this.skinManagerProvider = DoubleCheck.provider(DynamicSkinManager::new);
        this.imageLoaderProvider = DoubleCheck.provider(() -> new ImageLoader(application));
        this.screenSizeProvider = DoubleCheck.provider(() -> appModule.provideScreenSize(application));
        this.kitProvider = DoubleCheck.provider(Kit::new);
        this.uiKitProvider = DoubleCheck.provider(UiKit::new);
        this.cleanDomainProvider = DoubleCheck.provider(CleanDomain::new);
        this.toolsProvider = DoubleCheck.provider(Tools::new);
        // made now, so that it sees every screen the app opens
        final ActivityStack activityStack = new ActivityStack(application);
        // This is a plain lambda rather than DoubleCheck, because the instance already exists and
        // every get() returns it.
        this.activityStackProvider = () -> activityStack;
        this.dialogManagerProvider = DoubleCheck.provider(DialogManager::new);
        this.videoManagerProvider = DoubleCheck.provider(VideoManager::new);
        // The first get() creates a cached thread pool, which starts a new thread whenever none is
        // idle, so tasks run concurrently with no cap on thread count.
        this.ioExecutorProvider = DoubleCheck.provider(() -> {
            final ExecutorService pool = Executors.newCachedThreadPool();
            return pool::execute;
        });
        // Tasks are posted to a Handler on the main looper, so they run later on the UI thread in
        // post order, even when the caller is already on that thread.
        this.uiExecutorProvider = DoubleCheck.provider(() -> {
            final Handler main = new Handler(Looper.getMainLooper());
            return main::post;
        });
        // The account provider is read inside the factory, so the LoginManager is created no
        // earlier than the wall manager, and both share it.
        this.wallManagerProvider = DoubleCheck.provider(() -> new WallManager(accountManagerProvider.get()));
        // The injector gets providers, not instances, so injecting the application is what first
        // creates these three objects.
        this.applicationMembersInjector = XifenApplicationInjector.create(accountManagerProvider, navigatorProvider, bridgeProvider);
    }

    @Override
    public void inject(XifenApplication application) {
        // Must run on the live application before its injected fields are read.
        applicationMembersInjector.injectMembers(application);
    }

    @Override
    public IUTNavigator pageNavigator() {
        return navigatorProvider.get();
    }

    /** The home screen has no injected members. */
    @Override
    public MainComponent mainComponent() {
        // The injector is a no-op, so inject(MainActivity) does nothing, and each call returns a
        // fresh lambda.
        return MembersInjectors.<MainActivity>noOp()::injectMembers;
    }

    @Override
    public ExitHandler exitHandler() {
        // Each call makes a new ExitHandler, but all of them wrap the one activity stack, so
        // exit() from any of them finishes the same screens.
        return new ExitHandler(activityStackProvider.get());
    }

    @Override
    public ImageLoader imageLoader() {
        return imageLoaderProvider.get();
    }

    @Override
    public WallManager getWallManager() {
        return wallManagerProvider.get();
    }

    @Override
    public DialogManager getDialogs() {
        return dialogManagerProvider.get();
    }

    @Override
    public ActivityComponent createActivityComponent(Activity activity) {
        // Not cached here, so two calls give two separate components for the given activity.
        return new DaggerActivityComponent(this, activity);
    }

    @Override
    public DynamicSkinManager getSkinManager() {
        return skinManagerProvider.get();
    }

    @Override
    public EventBus getEventBus() {
        // Comes from BusProvider rather than from a provider in this component, so it is whatever
        // bus BusProvider holds.
        return BusProvider.getBus();
    }

    @Override
    public Context getContext() {
        // All three context getters return the same Application object.
        return application;
    }

    @Override
    public Context getAppContext() {
        return application;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public Kit getKit() {
        return kitProvider.get();
    }

    @Override
    public UiKit getUiKit() {
        return uiKitProvider.get();
    }

    @Override
    public CleanDomain getCleanDomain() {
        return cleanDomainProvider.get();
    }

    @Override
    public Tools getTools() {
        return toolsProvider.get();
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoaderProvider.get();
    }

    @Override
    public ActivityStack getActivityStack() {
        return activityStackProvider.get();
    }

    @Override
    public SkinManager getSkin() {
        return skinManagerProvider.get();
    }

    @Override
    public DialogManager getDialogManager() {
        return dialogManagerProvider.get();
    }

    @Override
    public VideoManager getVideoManager() {
        return videoManagerProvider.get();
    }

    @Override
    public AccountManager getAccountManager() {
        return accountManagerProvider.get();
    }

    /** The account manager is the account service. */
    @Override
    public AccountService getAccountService() {
        // The cast throws ClassCastException unless the LoginManager built in initialize() also
        // implements AccountService.
        return (AccountService) accountManagerProvider.get();
    }

    @Override
    public ThreadExecutor getIoExecutor() {
        return ioExecutorProvider.get();
    }

    @Override
    public ThreadExecutor getUiExecutor() {
        return uiExecutorProvider.get();
    }

    /** A new controller each time: each holds the ad view of one place. */
    @Override
    public AdController getAdController() {
        return new AdManager();
    }

    @Override
    public UserSession getUserSession() {
        // Returns the account manager itself, so the session and the account state are one object.
        return accountManagerProvider.get();
    }

    @Override
    public ScreenSize getScreenSize() {
        // Computed by AppModule on the first call, then reused on every later call.
        return screenSizeProvider.get();
    }
}
