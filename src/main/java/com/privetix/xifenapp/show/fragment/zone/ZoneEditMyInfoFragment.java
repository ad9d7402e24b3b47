/*
 * Runs the edit-profile screen. onCreate injects the presenter, and initView looks up the
 * pull-to-refresh container, inflates a separate edit layout, wraps the fragment root in a view
 * holder and binds itself to the presenter. The presenter then reaches the rows, the root view and
 * the refresh view through the getters below. onActivityResult relays results from other pages: an
 * avatar chosen by either of two routes is sent on to a page opened for result 207, and a
 * reset-password result goes back to the presenter.
 */
package com.privetix.xifenapp.show.fragment.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.base.clean.show.presenter.Presenter;
import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.base.clean.show.view.impl.ZoneEditMyInfoViewHolder;
import com.privetix.ui.pulltorefresh.PullToRefreshScrollView;
import com.privetix.universaltemplate.show.fragment.BaseFragment;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.AppComponent;
import com.privetix.xifenapp.di.component.ActivityComponent;
import com.privetix.xifenapp.show.presentation.zone.ZoneEditMyInfoPresenter;
import com.privetix.xifenapp.show.view.zone.ZoneEditMyInfoView;

import java.io.File;

import javax.inject.Inject;

public class ZoneEditMyInfoFragment extends BaseFragment<ZoneEditMyInfoView, Object> implements ZoneEditMyInfoView {

    @Inject
    ZoneEditMyInfoPresenter presenter;
    @Inject
    AccountManager accountManager;
    private PullToRefreshScrollView refreshView;
    private View zoneEditView;
    private ZoneEditMyInfoViewHolder viewHolder;

    /**
     * Injection fills presenter and accountManager, so getPresenter returns null if it is called
     * before this runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityComponent) getActivityComponent()).inject(this);
    }

    @Override
    public String getActionBarTitle() {
        return "编辑资料";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_zone_edit_my_info;
    }

    @Override
    public Presenter<ZoneEditMyInfoView, Object> getPresenter() {
        return presenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        refreshView = (PullToRefreshScrollView) getView().findViewById(R.id.ptr_recycler_view);
        // This layout is inflated with a null parent, so this line does not attach it. The three
        // row getters and getRootView look up views inside it, not inside getView().
        zoneEditView = View.inflate(getContext(), R.layout.view_zone_edit_my_info, null);
        viewHolder = new ZoneEditMyInfoViewHolder(getView());
        // After this binding the presenter can call the getters below when present() runs.
        getPresenter().setView(this);
    }

    @Override
    protected void present() {
        getPresenter().present();
    }

    @Override
    public View getSetMyIconView() {
        return zoneEditView.findViewById(R.id.rel_set_my_icon);
    }

    @Override
    public View getSetNameView() {
        return zoneEditView.findViewById(R.id.rel_set_name);
    }

    @Override
    public View getSetPwdView() {
        return zoneEditView.findViewById(R.id.rel_set_pwd);
    }

    @Override
    public View getRootView() {
        return zoneEditView;
    }

    @Override
    public ViewHolderView getViewHolder() {
        return viewHolder;
    }

    @Override
    public PullToRefreshScrollView getRefreshView() {
        return refreshView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 205 reads the avatar URI from the presenter, not from data. Nothing continues
        // unless that URI is non-null and its path names an existing regular file.
        if (requestCode == 205) {
            if (presenter.getAvatarUri() == null || !new File(presenter.getAvatarUri().getPath()).isFile()) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("uri", presenter.getAvatarUri());
            bundle.putInt("upload_to", 1);
            // Both avatar routes send the same bundle, the image URI plus upload_to 1, so result
            // 207 comes back through this method.
            AppComponent.getInstance().pageNavigator().openForResult(context, bundle, 207);
        } else if (requestCode == 206) {
            // Request 206 takes the URI from the returned intent, so a result with no data stops
            // here.
            if (data == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("uri", data.getData());
            bundle.putInt("upload_to", 1);
            AppComponent.getInstance().pageNavigator().openForResult(context, bundle, 207);
        } else if (requestCode == 207) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle.getInt("code", -1) == 0) {
            }
        } else if (requestCode == 220) {
            if (data != null) {
                // The extra counts as false when the returned intent lacks it.
                presenter.onResetPasswordResult(data.getBooleanExtra("isResetPassword", false));
            }
        }
    }
}
