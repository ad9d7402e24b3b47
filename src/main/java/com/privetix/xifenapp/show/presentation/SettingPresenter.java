/*
 * Runs the settings screen. present() sets the version subtitle, loads the stored push flag into
 * the switch, shows or hides logout by login state and wires the click handlers below. Turning
 * push on saves at once, while turning it off goes through a confirm dialog, and only that
 * dialog's left button writes false. The feedback row sends a logged-out user to login and shows a
 * logged-in user a dialog whose confirm opens a chat. Every push read and write uses one
 * preferences file named after the package, under the key flag_push_msg_switch.
 */
package com.privetix.xifenapp.show.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.privetix.aipaibase.push.PushUtils;
import com.privetix.aipaibase.ui.dialog.ConfirmDialog;
import com.privetix.aipaibase.net.config.ConnectionUtils;
import com.privetix.aipaibase.video.navigation.LoginNavigator;
import com.privetix.base.clean.show.presenter.ViewPresenter;
import com.privetix.base.tools.dialog.listener.DialogListener;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.show.view.ISettingFragmentView;
import com.privetix.xifenapp.di.AppComponent;
import com.privetix.xifenapp.data.UserDataHolder;
import com.privetix.xifenapp.domain.manager.impl.VersionManager;

import java.util.Locale;

import javax.inject.Inject;

public class SettingPresenter extends ViewPresenter<ISettingFragmentView, Object> {

    @Inject Activity activity;
    @Inject VersionManager versionManager;

    @Inject SettingPresenter() {
    }

    @Override public void present() {
        getView().getCheckVersionSettingItem().setSubtitle(String.format(Locale.CHINA, "当前版本%s", versionManager.getCurrentVersion()));
        getView().getCheckVersionSettingItem().setOnClickListener(CheckVersionClickListener.create(this));

        final SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // A missing key counts as enabled, so the switch shows on until a value has been stored.
        if (preferences.getBoolean("flag_push_msg_switch", true)) {
            getView().getPushSettingItem().setChecked(true);
        } else {
            getView().getPushSettingItem().setChecked(false);
        }
        // The lambda captures this preferences instance, so enabling push writes to the same file
        // the close dialog writes to.
        getView().getPushSettingItem().setSwitchOnClickListener((v) -> onPushSwitchClick(preferences, v));
        if (AppComponent.getInstance().getAccountManager().isLoggedIn()) {
            getView().getLogoutButton().setVisibility(View.VISIBLE);
            getView().getLogoutButton().setOnClickListener(LogoutClickListener.create(this));
        } else {
            getView().getLogoutButton().setVisibility(View.GONE);
        }
        getView().getFeedbackSettingItem().setOnClickListener((v) -> onFeedbackClick(v));
    }

    final void onCheckVersionClick(View view) {
        versionManager.checkVersion();
    }

    private void onPushSwitchClick(SharedPreferences preferences, View view) {
        // The switch has already toggled when this runs. Checked means the user turned push on, so
        // push is enabled and true is saved at once.
        if (getView().getPushSettingItem().isChecked()) {
            PushUtils.enablePush();
            preferences.edit().putBoolean("flag_push_msg_switch", true).apply();
        } else {
            showClosePushDialog();
        }

    }

    final void onLogoutClick(View view) {
        ServiceLocator.getInstance().getServices().getLoginService().logout();
        activity.finish();
    }

    private void onFeedbackClick(View view) {
        if (AppComponent.getInstance().getAccountManager().isLoggedIn()) {
            showVersionDialog();
        } else {
            LoginNavigator.navigateToLogin(activity);
        }
    }

    private void showClosePushDialog() {
        // The switch goes back on while the dialog is open. If the dialog closes without a button
        // press, the switch and the stored flag both still read enabled.
        getView().getPushSettingItem().setChecked(true);
        AppComponent.getInstance().getDialogs().showConfirm(activity, null, "酱紫就无法收到最新最好玩的精彩\n内容了哦~", "继续关闭", "取消", new DialogListener() {
            // The left button confirms the close. It is the only path that disables push and
            // stores false.
            @Override public void onClickLeft() {
                PushUtils.disablePush();
                activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(
                        "flag_push_msg_switch", false).apply();
                getView().getPushSettingItem().setChecked(false);
            }

            @Override public void onClickRight() {
                activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(
                        "flag_push_msg_switch", true).apply();
                getView().getPushSettingItem().setChecked(true);
            }
        });
    }

    private void showVersionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override public void onConfirm() {
                startQqChat(UserDataHolder.getInstance().getQqNumber());
            }

            @Override public void onCancel() {
                // The toast shows only when getConnectionInfo returns non-empty text for the check
                // URL. An empty or null result shows nothing.
                if (!TextUtils.isEmpty(
                        ConnectionUtils.getConnectionInfo(activity, ServiceLocator.getInstance().getServices().getConnectionCheckUrl()))) {
                    ServiceLocator.getInstance().getToast().show(activity, "连接失败，请重启APP后再尝试");
                }
            }
        });
        dialog.show();
    }

    private void startQqChat(String qq) {
        if (!isAppInstalled(activity, "com.tencent.mobileqq")) {
            ServiceLocator.getInstance().getToast().show(activity, "请先安装QQ客户端");
        } else {
            // The number from UserDataHolder is appended as the uin parameter of the URI that the
            // view intent opens.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=".concat(qq);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    /**
     * For a package that is not installed, getPackageInfo throws NameNotFoundException and
     * installed stays false. Any non-null result counts as installed.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }
}
