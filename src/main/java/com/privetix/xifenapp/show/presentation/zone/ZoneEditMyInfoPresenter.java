/*
 * present places the content view inside the pull-to-refresh scroll view, wires the avatar, name
 * and password rows, and starts the first load. Both the profile load and the rename go through
 * post, which sends the user's id and token to the user server and shows data.nickname from an
 * accepted answer. Screens opened for a result are started from the hosting fragment, so their
 * results reach that fragment rather than this presenter; getAvatarUri and onResetPasswordResult
 * are the public hooks for handling them.
 */
package com.privetix.xifenapp.show.presentation.zone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chalk.kit.core.RequestParams;
import com.chalk.kit.ui.toast.ToastHelper;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.net.config.ConnectionUtils;
import com.privetix.base.clean.show.presenter.ViewPresenter;
import com.privetix.base.common.http.HttpClient;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.ui.pulltorefresh.PullToRefreshBase;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.show.view.zone.ZoneEditMyInfoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The edit-profile screen: shows the signed-in user from the user server (pull to refresh asks again); the avatar
 * comes from the camera (205) or the gallery (206) for the fragment to upload, the name is changed on the
 * server, and the password is reset on the video site's page (220).
 */
public class ZoneEditMyInfoPresenter extends ViewPresenter<ZoneEditMyInfoView, Object> {
    /**
     * The reset-password page is opened with ACTION_VIEW under request code 220.
     */
    private static final String RESET_PASSWORD = "http://m.video-portal.example/mobile/resetPassword.html";
    /**
     * Also used inside post to tell a profile load from a rename.
     */
    private static final String USER_INFO = "/api/user/getUserInfo";
    private final AccountManager accountManager;
    private final Activity activity;
    /**
     * Set only when the camera is chosen; a gallery pick leaves the last camera uri in place, and
     * it stays null until the first camera pick.
     */
    private Uri avatarUri;

    public ZoneEditMyInfoPresenter(AccountManager accountManager, Activity activity) {
        this.accountManager = accountManager;
        this.activity = activity;
    }

    /** The view is the fragment, which gets the results of the screens opened here. */
    private Fragment host() {
        // The view must be a Fragment, or this cast throws ClassCastException.
        return (Fragment) getView();
    }

    @Override
    public void present() {
        // present can run again with the root already inside the scroll view; adding a view that
        // has a parent throws IllegalStateException, so the root is added only once.
        if (getView().getRootView().getParent() == null) {
            getView().getRefreshView().getRefreshableView().addView(getView().getRootView());
        }
        getView().getRefreshView().setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ScrollView>) refreshView -> load());
        getView().getViewHolder().setOnRetryListener(this::load);
        // Item 0 of the choice is the camera and item 1 is the gallery.
        getView().getSetMyIconView().setOnClickListener(v -> new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> pickAvatar(which == 0)).show());
        getView().getSetNameView().setOnClickListener(this::editName);
        getView().getSetPwdView().setOnClickListener(v -> host().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(RESET_PASSWORD)), 220));
        load();
    }

    private void pickAvatar(boolean camera) {
        if (camera) {
            // Always the same file in the external cache, so each new photo replaces the last one.
            avatarUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "avatar.jpg"));
            host().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, avatarUri), 205);
        } else {
            // The picked image comes back in the result data under code 206, not through
            // avatarUri.
            host().startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 206);
        }
    }

    /** Where the camera saves the avatar. */
    public Uri getAvatarUri() {
        return avatarUri;
    }

    public void onResetPasswordResult(boolean isResetPassword) {
        if (isResetPassword) {
            new ToastHelper().show(activity, "密码已重置，请牢记新密码");
        }
    }

    private void editName(View row) {
        final EditText name = new EditText(activity);
        // The dialog starts out holding the name currently shown in the row.
        name.setText(((TextView) row.findViewById(R.id.tv_my_name)).getText());
        new AlertDialog.Builder(activity).setTitle("修改昵称").setView(name).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The rename sends userId and token plus the new nickname.
                    RequestParams params = userParams();
                    params.put("nickname", name.getText().toString());
                    post("/api/user/updateNickname", params);
                }).show();
    }

    private void load() {
        // When signed out, no request is made: the empty state shows and a pull's spinner is
        // ended.
        if (!accountManager.isLoggedIn()) {
            getView().getViewHolder().showEmpty();
            getView().getRefreshView().onRefreshComplete();
            return;
        }
        // Only the load shows the loading state; a rename leaves the page as it is until the
        // answer arrives.
        getView().getViewHolder().showLoading();
        post(USER_INFO, userParams());
    }

    private RequestParams userParams() {
        RequestParams params = new HttpRequestParams();
        params.put("userId", accountManager.getUserId());
        params.put("token", accountManager.getToken());
        return params;
    }

    /**
     * Asks the user server; its answer (the user) is shown, a refusal shows its message, and a refused load or no
     * answer the failure view.
     */
    private void post(String path, RequestParams params) {
        HttpClient.request(ConnectionUtils.url(path), params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A nonzero code is a refusal and is shown as a toast with the server's msg.
                    if (json.getInt("code") != 0) {
                        new ToastHelper().show(activity, json.optString("msg"));
                        // A refused rename leaves the page as it was; a refused load has nothing to show.
                        if (USER_INFO.equals(path)) {
                            onFailure(json.getInt("code"), json.optString("msg"));
                        }
                        return;
                    }
                    // On code 0, both the load and the rename show data.nickname from the answer,
                    // then show the content and end the spinner.
                    View root = getView().getRootView();
                    ((TextView) root.findViewById(R.id.tv_my_name)).setText(json.getJSONObject("data").getString("nickname"));
                    getView().getViewHolder().showContent();
                    getView().getRefreshView().onRefreshComplete();
                } catch (JSONException e) {
                    // Unparsable JSON, or a missing code, data or nickname, goes to the failure
                    // view, for a rename as well.
                    onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                getView().getViewHolder().showError();
                getView().getRefreshView().onRefreshComplete();
            }
        });
    }
}
