/*
 * Implements the activity component by turning the app component and an activity module, both
 * supplied through a builder, into providers and member injectors. Most providers forward each
 * get() straight to the matching app component getter and throw NullPointerException on a null
 * result; only the Activity provider is memoized. initialize wires the presenter injector, the
 * presenter provider and the VideoDetailActivity injector from those providers, and inject()
 * applies the last one. Callers obtain a builder, set both appComponent and activityModule, then
 * call build(), which runs initialize once through the private constructor.
 */
package com.privetix.aipaibase.di.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.privetix.adlibrary.listener.AdController;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.account.service.AccountService;
import com.privetix.aipaibase.audit.ScreenSize;
import com.privetix.aipaibase.di.module.AppModule;
import com.privetix.aipaibase.video.manager.VideoManager;
import com.privetix.aipaibase.video.show.activity.video.VideoDetailActivity;
import com.privetix.aipaibase.video.show.activity.video.VideoDetailMembersInjector;
import com.privetix.aipaibase.video.show.presenter.VideoPresenter;
import com.privetix.aipaibase.video.show.presenter.VideoPresenterFactory;
import com.privetix.aipaibase.video.show.presenter.VideoPresenterMembersInjector;
import com.privetix.base.clean.data.executor.ThreadExecutor;
import com.privetix.base.clean.domain.core.CleanDomain;
import com.privetix.base.clean.domain.session.UserSession;
import com.privetix.base.di.module.BaseModule;
import com.privetix.base.tools.activitystack.ActivityStack;
import com.privetix.base.tools.core.Tools;
import com.privetix.base.tools.dialog.core.DialogManager;
import com.privetix.base.tools.dynamicskin.SkinManager;
import com.privetix.base.tools.imageloader.core.ImageLoader;
import com.chalk.ioc.module.ActivityModule;
import com.chalk.ioc.module.ProvideActivityFactory;
import com.chalk.kit.core.Kit;
import com.chalk.kit.ui.core.UiKit;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Holds one provider or members injector per binding; initialize assigns all of them once, during
 * construction.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Backs getContext; it is kept apart from appContextProvider, which calls getAppContext
     * instead.
     */
    private Provider<Context> contextProvider;
    private Provider<Context> appContextProvider;
    private Provider<Application> applicationProvider;
    private Provider<Kit> kitProvider;
    private Provider<UiKit> uiKitProvider;
    private Provider<CleanDomain> cleanDomainProvider;
    private Provider<Tools> toolsProvider;
    private Provider<ImageLoader> imageLoaderProvider;
    private Provider<ActivityStack> activityStackProvider;
    private Provider<SkinManager> skinProvider;
    private Provider<DialogManager> dialogManagerProvider;
    private Provider<VideoManager> videoManagerProvider;
    private Provider<AccountManager> accountManagerProvider;
    private Provider<AccountService> accountServiceProvider;
    private Provider<ThreadExecutor> ioExecutorProvider;
    private Provider<ThreadExecutor> uiExecutorProvider;
    /**
     * Named adManagerProvider but serves getAdController.
     */
    private Provider<AdController> adManagerProvider;
    private Provider<UserSession> userSessionProvider;
    private Provider<ScreenSize> screenSizeProvider;
    /**
     * The only memoized binding: DoubleCheck makes every get() return the first Activity the
     * module provided.
     */
    private Provider<Activity> activityProvider;
    /**
     * Built from the account manager and Activity providers, then handed to VideoPresenterFactory
     * to create presenterProvider.
     */
    private MembersInjector<VideoPresenter> presenterMembersInjector;
    private Provider<VideoPresenter> presenterProvider;
    /**
     * Used by inject; it receives presenterProvider and five app component providers.
     */
    private MembersInjector<VideoDetailActivity> videoDetailMembersInjector;

    /**
     * Reachable only through ActivityComponentBuilder.build, which has already rejected a missing
     * app component or activity module.
     */
    private DaggerActivityComponent(DaggerActivityComponent.ActivityComponentBuilder builder) {
        // Checked only when assertions are enabled at runtime.
        assert builder != null;

        this.initialize(builder);
    }

    /**
     * Each call returns a fresh builder; builders share no state.
     */
    public static DaggerActivityComponent.ActivityComponentBuilder builder() {
        return new DaggerActivityComponent.ActivityComponentBuilder();
    }

    /**
     * Order matters: the last four lines read provider fields assigned above, and those fields
     * would still be null if the lines ran first.
     */
    private void initialize(final DaggerActivityComponent.ActivityComponentBuilder builder) {
        // Each forwarding factory copies builder.appComponent into a final field when it is
        // created, so it keeps the app component the builder held at build time.
        this.contextProvider = new Factory<Context>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                // Nothing is cached: every get() calls the app component again, so whether the
                // same Context comes back is decided there.
                Context provided = this.appComponent.getContext();
                if (provided == null) {
                    // A null from the app component surfaces here as NullPointerException on first
                    // use, not at build time.
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.appContextProvider = new Factory<Context>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                // Same null check as contextProvider, but through getAppContext, the other Context
                // binding.
                Context provided = this.appComponent.getAppContext();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.applicationProvider = new Factory<Application>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Application get() {
                // The Application comes from the app component on every call; this class keeps no
                // copy.
                Application provided = this.appComponent.getApplication();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.kitProvider = new Factory<Kit>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Kit get() {
                // Kit is exposed only through getKit; no injector in this class takes kitProvider.
                Kit provided = this.appComponent.getKit();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.uiKitProvider = new Factory<UiKit>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public UiKit get() {
                // UiKit is one of the providers later handed to the VideoDetailActivity injector.
                UiKit provided = this.appComponent.getUiKit();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.cleanDomainProvider = new Factory<CleanDomain>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public CleanDomain get() {
                // CleanDomain, like Kit, is reachable only through getCleanDomain.
                CleanDomain provided = this.appComponent.getCleanDomain();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.toolsProvider = new Factory<Tools>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Tools get() {
                // Tools, like UiKit, ImageLoader and DialogManager, is passed to the
                // VideoDetailActivity injector.
                Tools provided = this.appComponent.getTools();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.imageLoaderProvider = new Factory<ImageLoader>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ImageLoader get() {
                // ImageLoader comes from the app component on every call; any scoping is decided
                // there.
                ImageLoader provided = this.appComponent.getImageLoader();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.activityStackProvider = new Factory<ActivityStack>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ActivityStack get() {
                // ActivityStack is forwarded unchanged; this component adds no activity-specific
                // state to it.
                ActivityStack provided = this.appComponent.getActivityStack();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.skinProvider = new Factory<SkinManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public SkinManager get() {
                // The app component getter is getSkin, and this class's getSkin mirrors it.
                SkinManager provided = this.appComponent.getSkin();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.dialogManagerProvider = new Factory<DialogManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public DialogManager get() {
                // DialogManager goes to the VideoDetailActivity injector as its fourth argument.
                DialogManager provided = this.appComponent.getDialogManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.videoManagerProvider = new Factory<VideoManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public VideoManager get() {
                // VideoManager is exposed to callers of this component; no injector here receives
                // it.
                VideoManager provided = this.appComponent.getVideoManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.accountManagerProvider = new Factory<AccountManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AccountManager get() {
                // AccountManager feeds both the presenter injector and the VideoDetailActivity
                // injector, so a null here makes either injection fail.
                AccountManager provided = this.appComponent.getAccountManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.accountServiceProvider = new Factory<AccountService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AccountService get() {
                // AccountService is separate from AccountManager and is not given to either
                // injector.
                AccountService provided = this.appComponent.getAccountService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.ioExecutorProvider = new Factory<ThreadExecutor>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThreadExecutor get() {
                // Delegates to the getIoExecutor override declared in AppComponent.
                ThreadExecutor provided = this.appComponent.getIoExecutor();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.uiExecutorProvider = new Factory<ThreadExecutor>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThreadExecutor get() {
                // UI executor counterpart, with the same forwarding and null rule as the IO
                // executor.
                ThreadExecutor provided = this.appComponent.getUiExecutor();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.adManagerProvider = new Factory<AdController>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AdController get() {
                // Stored in adManagerProvider and returned by getAdController.
                AdController provided = this.appComponent.getAdController();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.userSessionProvider = new Factory<UserSession>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public UserSession get() {
                // UserSession follows the same pass-through rule, with no caching.
                UserSession provided = this.appComponent.getUserSession();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        this.screenSizeProvider = new Factory<ScreenSize>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ScreenSize get() {
                // The ScreenSize instance is whatever the app component binds; this factory adds
                // only the null check.
                ScreenSize provided = this.appComponent.getScreenSize();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                } else {
                    return provided;
                }
            }
        };
        // DoubleCheck wraps the module's factory, so the Activity is obtained once and reused by
        // every presenter injection from this component.
        this.activityProvider = dagger.internal.DoubleCheck.provider(ProvideActivityFactory.create(builder.activityModule));
        // Presenters get the account manager and the memoized Activity from these two providers.
        this.presenterMembersInjector = VideoPresenterMembersInjector.create(this.accountManagerProvider, this.activityProvider);
        // presenterProvider is built from the injector above, so that injector must exist first.
        this.presenterProvider = VideoPresenterFactory.create(this.presenterMembersInjector);
        // The argument order follows VideoDetailMembersInjector.create: a no-op MembersInjectors
        // injector, then the account manager, presenter, dialog manager, image loader, UI kit and
        // tools providers.
        this.videoDetailMembersInjector = VideoDetailMembersInjector.create(MembersInjectors.noOp(), this.accountManagerProvider, this.presenterProvider, this.dialogManagerProvider, this.imageLoaderProvider, this.uiKitProvider, this.toolsProvider);
    }

    @Override
    public Context getContext() {
        // Each getter below calls its provider's get(), so it throws NullPointerException whenever
        // the app component returns null for that type.
        return this.contextProvider.get();
    }

    @Override
    public Context getAppContext() {
        return this.appContextProvider.get();
    }

    @Override
    public Application getApplication() {
        return this.applicationProvider.get();
    }

    @Override
    public Kit getKit() {
        return this.kitProvider.get();
    }

    @Override
    public UiKit getUiKit() {
        // Returns the same UiKit binding the VideoDetailActivity injector uses.
        return this.uiKitProvider.get();
    }

    @Override
    public CleanDomain getCleanDomain() {
        return this.cleanDomainProvider.get();
    }

    @Override
    public Tools getTools() {
        return this.toolsProvider.get();
    }

    @Override
    public ImageLoader getImageLoader() {
        return this.imageLoaderProvider.get();
    }

    @Override
    public ActivityStack getActivityStack() {
        return this.activityStackProvider.get();
    }

    @Override
    public SkinManager getSkin() {
        return this.skinProvider.get();
    }

    @Override
    public DialogManager getDialogManager() {
        return this.dialogManagerProvider.get();
    }

    @Override
    public VideoManager getVideoManager() {
        return this.videoManagerProvider.get();
    }

    @Override
    public AccountManager getAccountManager() {
        // Uses the same provider instance that initialize passes to both injectors.
        return this.accountManagerProvider.get();
    }

    @Override
    public AccountService getAccountService() {
        return this.accountServiceProvider.get();
    }

    @Override
    public ThreadExecutor getIoExecutor() {
        return this.ioExecutorProvider.get();
    }

    @Override
    public ThreadExecutor getUiExecutor() {
        // Returns the UI executor; it shares the ThreadExecutor type with the IO executor, so only
        // the method tells them apart.
        return this.uiExecutorProvider.get();
    }

    @Override
    public AdController getAdController() {
        return this.adManagerProvider.get();
    }

    @Override
    public UserSession getUserSession() {
        // Each call may return a different UserSession if the app component does not cache it.
        return this.userSessionProvider.get();
    }

    @Override
    public ScreenSize getScreenSize() {
        // Forwards to the app component's screen size on each call.
        return this.screenSizeProvider.get();
    }

    @Override
    public void inject(VideoDetailActivity activity) {
        // Fills the given activity from the providers wired in initialize, including a
        // VideoPresenter from presenterProvider.
        this.videoDetailMembersInjector.injectMembers(activity);
    }

    /**
     * Collects the app component and the activity module; build gives baseModule and appModule
     * defaults when they are unset.
     */
    public static final class ActivityComponentBuilder {
        private AppComponent appComponent;
        private ActivityModule activityModule;
        private BaseModule baseModule;
        private AppModule appModule;

        private ActivityComponentBuilder() {
        }

        /**
         * The checks run in a fixed order: baseModule default, activityModule required, appModule
         * default, appComponent required. With both required parts missing, the activity module
         * error is the one thrown.
         */
        public ActivityComponent build() {
            if (this.baseModule == null) {
                this.baseModule = new BaseModule();
            }

            if (this.activityModule == null) {
                // Raised when activityModule(...) was never called on this builder.
                throw new IllegalStateException("baseActivityModule must be set");
            } else {
                if (this.appModule == null) {
                    this.appModule = new AppModule();
                }

                if (this.appComponent == null) {
                    // Raised when appComponent(...) was never called on this builder.
                    throw new IllegalStateException("privetixBaseAppComponent must be set");
                } else {
                    return new DaggerActivityComponent(this);
                }
            }
        }

        /**
         * Rejects null at once with NullPointerException, so build() sees activityModule unset
         * only when this setter was skipped.
         */
        public DaggerActivityComponent.ActivityComponentBuilder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("baseActivityModule");
            } else {
                this.activityModule = activityModule;
                return this;
            }
        }

        /**
         * Null is rejected here, so ComponentHolder.createActivityComponent fails in this setter,
         * not in build, when no component is held.
         */
        public DaggerActivityComponent.ActivityComponentBuilder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("privetixBaseAppComponent");
            } else {
                this.appComponent = appComponent;
                return this;
            }
        }
    }
}
