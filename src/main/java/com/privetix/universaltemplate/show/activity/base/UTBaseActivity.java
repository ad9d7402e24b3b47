/*
 * Base activity for template screens. It registers with the skin manager and event bus in onCreate
 * and unregisters in onDestroy. It reports resume and pause to MobclickAgent analytics. It sets up
 * the toolbar and sizes its container. It hands out the app component and a lazily created
 * activity component from ServiceLocator, and it wraps TaskHelper to run delayed tasks.
 */
package com.privetix.universaltemplate.show.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.aipaibase.PrivetixBaseActivity;
import com.privetix.base.clean.show.component.ComponentHost;
import com.privetix.base.tools.dynamicskin.DynamicSkinManager;
import com.privetix.ui.component.giftShow.utils.ScreenUtils;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.di.component.ActivityComponent;
import com.privetix.universaltemplate.di.component.AppComponent;
import com.chalk.kit.helper.TaskHelper;
import com.chalk.kit.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

public class UTBaseActivity extends PrivetixBaseActivity implements ComponentHost {
    protected Toolbar toolbar;
    protected ViewGroup toolbarContainer;
    protected int oldActionBarHeight;
    private ActivityComponent activityComponent;

    /**
     * Must run after setContentView, because the layout has to contain R.id.toolbar and
     * R.id.toolbar_container.
     */
    protected void initActionBar() {
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayOptions(20);
        this.toolbarContainer = (ViewGroup)this.findViewById(R.id.toolbar_container);
        this.toolbarContainer.setVisibility(View.VISIBLE);
        TypedValue typedValue = new TypedValue();
        // If the theme has no actionBarSize, neither the container height nor oldActionBarHeight
        // is set, and oldActionBarHeight stays 0.
        if (this.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, this.getResources().getDisplayMetrics());
            // Stored in dp, not pixels.
            this.oldActionBarHeight = ScreenUtils.pxToDp(this, actionBarHeight);
            //如果是4.4以上的Toolbar加上了statusbar的高度,将toolbar重新设置为原本的高度
            int defaultToolbarHeight = Build.VERSION.SDK_INT >= 19 ? (int) this.getResources().getDimension(R.dimen.toolbar_height) : actionBarHeight;
            // On API 19 and above the container takes the toolbar_height dimension; below that it
            // takes the theme's action bar height in pixels.
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) this.toolbarContainer.getLayoutParams();
            layoutParams1.height = defaultToolbarHeight;
            this.toolbarContainer.setLayoutParams(layoutParams1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so each foreground period is reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Looks the container up again, so it works without initActionBar. On API 19 and above the
     * container stays visible but shrinks to the status bar height; below that it is hidden.
     */
    protected void hideActionBarAndShowStatusBar() {
        ViewGroup toolbarContainer = (ViewGroup) findViewById(R.id.toolbar_container);
        if (Build.VERSION.SDK_INT >= 19) {
            toolbarContainer.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) toolbarContainer.getLayoutParams();
            layoutParams2.height = DisplayUtils.getStatusBarHeight(this);
            toolbarContainer.setLayoutParams(layoutParams2);
        } else {
            toolbarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public AppComponent getAppComponent() {
        return ServiceLocator.getAppComponent();
    }

    @Override
    public ActivityComponent getActivityComponent(){
        // Created on the first call and reused for the rest of the activity's life.
        if(activityComponent==null) {
            activityComponent = ServiceLocator.getActivityComponent(this);
        }
        return activityComponent;
    }

    protected DynamicSkinManager getDynamicSkinManager(){
        return getAppComponent().getSkinManager();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; subclasses that override onDestroy must call super, or
        // this activity stays registered with both.
        getDynamicSkinManager().register(this);
        getAppComponent().getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDynamicSkinManager().unregister(this);
        getAppComponent().getEventBus().unregister(this);
    }



    protected void updateViewSkin(View rootView){
        getDynamicSkinManager().applySkin(rootView);
    }


    /**
     * Runs the task on the UI thread.
     */
    protected void setTimeout(Runnable runnable,long timeoutMills){
        setTimeout(runnable, timeoutMills, true);
    }

    /**
     * true schedules the task through TaskHelper's main-thread delay, false through its background
     * delay.
     */
    protected void setTimeout(Runnable runnable,long timeoutMills,boolean runInUIThread){
        if(runInUIThread){
            TaskHelper.runDelayed(runnable, timeoutMills);
        }else{
            TaskHelper.runDelayedInBackground(runnable, timeoutMills);
        }
    }
}
