/*
 * Sets up the app when a process starts, but only in the main process. onCreate initialises the
 * base and template modules, builds the AppComponent and injects the account manager, navigator
 * and JS bridge fields. It then configures sharing, event tracking, networking, push, the bus and
 * web views. Later steps read from the UserDataHolder, UserSession and CoinManager singletons.
 * attachBaseContext installs MultiDex before onCreate runs.
 */
package com.privetix.xifenapp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDex;

import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.account.domain.manager.impl.LoginManager;
import com.privetix.aipaibase.audit.AuditSwitchManager;
import com.privetix.aipaibase.push.PushUtils;
import com.privetix.aipaibase.util.VersionUtils;
import com.privetix.aipaibase.net.config.ConnectionUtils;
import com.privetix.aipaibase.video.util.PrefUtils;
import com.privetix.base.BaseModule;
import com.privetix.base.log.AdLogger;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.base.tools.stat.EventTracker;
import com.privetix.universaltemplate.TemplateModule;
import com.privetix.universaltemplate.domain.manager.IUTNavigator;
import com.privetix.xifenapp.data.UserDataHolder;
import com.privetix.xifenapp.data.UserSession;
import com.privetix.xifenapp.di.AppComponent;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;
import com.privetix.xifenapp.domain.manager.impl.NativeImpl;
import com.privetix.xifenapp.show.activity.base.XifenFragmentActivity;
import com.privetix.xifenapp.singlePart.JsInteraction.Bridge;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class XifenApplication extends Application {
    private static final String TAG = XifenApplication.class.getSimpleName();
    @Inject
    AccountManager accountManager;
    @Inject
    IUTNavigator navigator;
    @Inject
    Bridge jsInteraction;

    public XifenApplication() {
    }

    public void onCreate() {
        super.onCreate();
        // Secondary processes of the app also create this Application; the check keeps all module
        // and SDK setup out of them.
        if (this.isMainProcess()) {
            BaseModule.getInstance().init(this);
            TemplateModule.getInstance().init(this);
            AppComponent.init(this);
            // inject fills accountManager, navigator and jsInteraction. Each use of those fields
            // below depends on this line coming first.
            AppComponent.getInstance().inject(this);
            navigator.setFragmentActivityClass(XifenFragmentActivity.class);
            this.initSocialConfig();
            EventTracker.init(this, UserDataHolder.getInstance().getTrackerKey(), "", "channel360", VersionUtils.getVersionName(this));
            ConnectionUtils.init(this, UserDataHolder.getInstance().getApiConfig());
            PushUtils.init(this, "YOUR_APP_ID", "YOUR_APP_KEY");
            // The isRegistered check keeps the application from being registered on the bus twice.
            if (!com.privetix.bus.BusProvider.isRegistered(this)) {
                com.privetix.bus.BusProvider.register(this);
            }
            com.privetix.aipaibase.webViewModule.inner.setup.WebViewSetup.init();
            accountManager.init();
            jsInteraction.init();
            // The native code given to CoinManager is nativeInit's result followed by
            // getNativeCode's result, with nativeInit evaluated first.
            CoinManager.getInstance().setNativeCode(NativeImpl.nativeInit(this) + NativeImpl.getNativeCode());
            UserSession.getInstance().downloadFrameConfig(new RequestCallback() {
                public void onSuccess(Object o) {
                    AdLogger.log("下载frame 配置成功");
                }

                public void onFailure(int code, final String message) {
                    AdLogger.e(TAG, "下载frame 配置失败!" + message);
                }
            });
            // handleFirstInstall runs only while PrefUtils.getBoolean returns false for
            // device_not_first_install_wall; that flag is not written here.
            if (!PrefUtils.getBoolean(this, "device_not_first_install_wall")) {
                CoinManager.getInstance().handleFirstInstall(this);
            }
            // Runs after accountManager.init and the first-install handling, so the account
            // manager gets the game and coin values as they stand at that point.
            this.syncAccountData();
            AuditSwitchManager.getInstance().checkAuditSwitch(getApplicationContext(), null);
            CoinManager.getInstance().refresh();
        }
    }

    /**
     * Copies the default game id, game type, game id and coin info from the UserSession and
     * CoinManager singletons into the injected accountManager, so it needs injection to have
     * happened.
     */
    private void syncAccountData() {
        accountManager.setDefaultGameId(UserSession.getInstance().getDefaultGameId());
        accountManager.setGameType(UserSession.getInstance().getGameType());
        accountManager.setGameId(UserSession.getInstance().getGameId());
        accountManager.setCoinInfo(CoinManager.getInstance().getCoinInfo());
    }

    public void onEvent(LoginManager.LoginEvent event) {
        if (event != null) {
            switch (event.getStatus()) {
                case "success":
                    break;

                default:
                    break;
            }
        }

    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here lets classes from secondary dex files load before onCreate.
        MultiDex.install(this);
    }

    /**
     * Turns off the share dialog switch and registers three social platform key pairs read from
     * UserDataHolder.
     */
    public void initSocialConfig() {
        Config.dialogSwitch = false;
        PlatformConfig.setWeixin(UserDataHolder.getInstance().getWeixinAppId(), UserDataHolder.getInstance().getWeixinAppSecret());
        PlatformConfig.setSinaWeibo(UserDataHolder.getInstance().getSinaAppKey(), UserDataHolder.getInstance().getSinaAppSecret());
        PlatformConfig.setQQZone(UserDataHolder.getInstance().getQqAppId(), UserDataHolder.getInstance().getQqAppKey());
    }

    // True only in the process named after the package, not in secondary processes
    private boolean isMainProcess() {
        boolean ismain = false;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List processInfoList = am.getRunningAppProcesses();
        String mainProcessName = this.getPackageName();
        int myPid = Process.myPid();
        Iterator item = processInfoList.iterator();

        while (item.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) item.next();
            // Both pid and name must match. A secondary process, whose name differs from the
            // package name, gives false, as does finding no entry.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                ismain = true;
                break;
            }
        }

        return ismain;
    }
}
