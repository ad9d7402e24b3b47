package com.privetix.universaltemplate.domain.manager;

import android.app.Activity;
import android.content.Context;

/** Opens the template engine's pages: a fragment, by class name, in the app's fragment screen. */
public interface IUTNavigator {
    /** The screen (a UTFragmentActivity) that hosts the fragments opened here. */
    void setFragmentActivityClass(Class<? extends Activity> fragmentActivityClass);

    void startUTFragmentActivity(Context context, String fragmentClassName);
}
