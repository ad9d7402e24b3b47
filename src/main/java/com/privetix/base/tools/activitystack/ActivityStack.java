/*
 * Registers itself for the application's activity callbacks when constructed. It then adds each
 * activity on creation and removes it on destruction, so only activities created after
 * construction are tracked.
 */
package com.privetix.base.tools.activitystack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The activities the app has open, oldest first; finishAll() closes them all. */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> activities = new ArrayList<>();

    public ActivityStack(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void finishAll() {
        // The loop runs over a copy, so removals by onActivityDestroyed cannot disturb it.
        // finish() only requests the close, so the list empties as each destruction arrives.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity recreated after a configuration change is removed on destroy and added again
        // on create.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
