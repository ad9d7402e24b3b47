/*
 * Declares the getters a component built on this library must provide: contexts and the
 * application, the two kits, the domain and tools, image loading, the activity stack, skin and
 * dialog managers, and an executor for I/O work. Implementations decide what each getter returns.
 */
package com.privetix.base.di.component;

import android.app.Application;
import android.content.Context;

import com.chalk.kit.core.Kit;
import com.chalk.kit.ui.core.UiKit;
import com.privetix.base.clean.data.executor.ThreadExecutor;
import com.privetix.base.clean.domain.core.CleanDomain;
import com.privetix.base.tools.activitystack.ActivityStack;
import com.privetix.base.tools.core.Tools;
import com.privetix.base.tools.dialog.core.DialogManager;
import com.privetix.base.tools.dynamicskin.SkinManager;
import com.privetix.base.tools.imageloader.core.ImageLoader;

/** What the base library provides to every component built on it. */
public interface BaseComponent {
    Context getContext();

    Context getAppContext();

    Application getApplication();

    Kit getKit();

    UiKit getUiKit();

    CleanDomain getCleanDomain();

    Tools getTools();

    ImageLoader getImageLoader();

    ActivityStack getActivityStack();

    SkinManager getSkin();

    DialogManager getDialogManager();

    /**
     * The result is an Executor, so callers hand it Runnables through execute().
     */
    ThreadExecutor getIoExecutor();
}
