package com.privetix.universaltemplate.domain.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.universaltemplate.domain.manager.IUTNavigator;
import com.privetix.universaltemplate.show.activity.UTFragmentActivity;

public class UTNavigator implements IUTNavigator {
    private Class<? extends Activity> fragmentActivityClass = UTFragmentActivity.class;

    @Override
    public void setFragmentActivityClass(Class<? extends Activity> fragmentActivityClass) {
        this.fragmentActivityClass = fragmentActivityClass;
    }

    @Override
    public void startUTFragmentActivity(Context context, String fragmentClassName) {
        context.startActivity(new Intent(context, fragmentActivityClass)
                .putExtra(UTFragmentActivity.EXTRA_FRAGMENT, fragmentClassName));
    }
}
