package com.privetix.xifenapp.di.component;

import com.privetix.base.tools.activitystack.ActivityStack;

/** Quits the app: every screen it has open closes. */
public class ExitHandler {
    private final ActivityStack activityStack;

    public ExitHandler(ActivityStack activityStack) {
        this.activityStack = activityStack;
    }

    public void exit() {
        activityStack.finishAll();
    }
}
