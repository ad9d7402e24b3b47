/*
 * Main tabbed screen built on UTMainActivity. It adds a middle tab that opens a guide fragment and
 * configures the integral wall from UserDataHolder values. It also shows, hides and decorates the
 * wall entry button from CoinManager's entry and the audit switch. Back does not close the screen
 * directly; it opens XifenExitActivity for request 4097, and only an OK result flushes logs,
 * unregisters from the wall lifecycle, quits the ad SDK and exits. Self-injection is deferred by
 * one second.
 */
package com.privetix.xifenapp.show.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.aipaibase.audit.AuditListener;
import com.privetix.aipaibase.audit.AuditSwitchManager;
import com.privetix.base.log.AdLogger;
import com.privetix.base.tools.imageloader.listener.ImageLoadListener;
import com.privetix.base.tools.stat.EventTracker;
import com.privetix.integralwall.config.WallConfig;
import com.privetix.integralwall.manager.WallLifecycleManager;
import com.privetix.universaltemplate.show.activity.UTMainActivity;
import com.privetix.universaltemplate.widget.TabBar;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.data.UserDataHolder;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.di.component.ActivityComponent;
import com.privetix.xifenapp.di.component.AppComponent;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;
import com.privetix.xifenapp.show.fragment.paidashi.PaidashiGuideFragment;

public class MainActivity extends UTMainActivity {
    private ActivityComponent activityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs 1000 ms after onCreate through the base class's setTimeout, so nothing
        // injected into this activity is available during onCreate itself.
        setTimeout(new Runnable() {
            @Override
            public void run() {
                injectSelf();
            }
        }, 1000);
        initIntegralWall();
    }

    final void injectSelf() {
        getAppComponent().mainComponent().inject(this);
    }


    @Override
    protected void onAddMiddleTab(TabBar tabBar) {
        // The middle tab has no target class and an empty title; onTabSelected2 recognises it by
        // that empty title.
        tabBar.addTab((Class) null, new TabBar.TabConfig(R.drawable.pai_show_selector, R.drawable.pai_show_pressed, "", 32));
        tabBar.setTabSelectListener(tab -> onTabSelected2(tab));
    }

    void onTabSelected2(TabBar.Tab tab) {
        // The constant-first equals tolerates a null title. Any tab whose title is exactly empty
        // opens the guide fragment in a separate activity.
        if ("".equals(tab.title)) {
            getAppComponent().pageNavigator().startUTFragmentActivity(this, PaidashiGuideFragment.class.getName());
        }
    }


    private void initIntegralWall() {
        // WallConfig is filled in before registering with the lifecycle manager and before the
        // entry button is set up.
        WallConfig.getInstance().setAppName(UserDataHolder.getInstance().getWallAppName());
        WallConfig.getInstance().setPackageName(UserDataHolder.getInstance().getWallPackageName());
        WallConfig.getInstance().setAppId(UserDataHolder.getInstance().getWallAppId());
        WallConfig.getInstance().setAppKey(UserDataHolder.getInstance().getWallAppKey());
        WallLifecycleManager.getInstance().register(this);
        setupWallEntry();


    }

    void onWallClicked(View v) {
        openWall();
    }

    /**
     * Only a failed load has an effect: the button falls back to the bundled wall icon.
     */
    private ImageLoadListener imageLoadListener = new ImageLoadListener() {

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, String i) {
            mImgbtToWall.setImageResource(R.drawable.wall_icon);
        }
    };

    private void setupWallEntry() {
        mImgbtToWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWallClicked(v);
            }
        });

        // With no wall entry, the button keeps its layout-defined visibility and image, though the
        // click listener above is still set.
        if (CoinManager.getInstance().getWallEntry()!=null){
            // enterStatus 0 or an enabled audit hides the button. Otherwise, if the audit request
            // has not finished, an async check decides visibility later; if it has finished with
            // audit off, the button is shown at once.
            if (CoinManager.getInstance().getWallEntry().enterStatus == 0 || AuditSwitchManager.getInstance().isAuditEnabled()) {
                mImgbtToWall.setVisibility(View.GONE);
            } else {
                if (!AuditSwitchManager.getInstance().isRequestDone()) {
                    AuditSwitchManager.getInstance().checkAuditSwitch(this, new AuditListener() {
                        @Override
                        public void onAuditEnabled() {
                            mImgbtToWall.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAuditDisabled() {
                            mImgbtToWall.setVisibility(View.VISIBLE);

                        }
                    });
                } else {
                    mImgbtToWall.setVisibility(View.VISIBLE);
                }
            }
            // A non-empty enterImage is loaded into the button, with imageLoadListener falling
            // back on failure; an empty or null value uses the bundled icon directly.
            if (!TextUtils.isEmpty(CoinManager.getInstance().getWallEntry().enterImage)) {
                Components.appComponent().imageLoader().display(CoinManager.getInstance().getWallEntry().enterImage, mImgbtToWall, imageLoadListener);
            } else {
                mImgbtToWall.setImageResource(R.drawable.wall_icon);
            }
        }
    }


    private void openWall() {
        EventTracker.onEvent("50000010");
        startActivity(new Intent(this, CreditsWallActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted: the exit screen is opened for result 4097 instead of finishing this
        // activity.
        startActivityForResult(new Intent(this, XifenExitActivity.class),
                4097);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exit screen's request code together with RESULT_OK shuts down; cancelling
        // leaves the app running.
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            quitSdk();
        }
    }

    private void quitSdk() {
        // Logs are flushed first, then the wall lifecycle is unregistered and the ad SDK quit,
        // before the exit handler ends the app.
        AdLogger.flush();
        WallLifecycleManager.getInstance().unregister(this);
        ApMobileSDK.newInstance().quit();
        getAppComponent().exitHandler().exit();
    }


    @Override
    public AppComponent getAppComponent() {
        return Components.appComponent();
    }

    @Override
    public ActivityComponent getActivityComponent() {
        // Created lazily on first request and cached, so later calls return the same component.
        if (activityComponent == null) {
            activityComponent = Components.activityComponent(this);
        }
        return activityComponent;
    }

}
