/*
 * Hosts the settings layout and exposes its rows to SettingPresenter through ISettingFragmentView,
 * with BaseFragment driving the calls. The presenter comes from the activity's component in
 * onCreate, gets this fragment as its view in initView, and present then lets it wire the rows.
 */
package com.privetix.xifenapp.show.fragment.setting;

import android.os.Bundle;
import android.view.View;

import com.privetix.base.clean.show.presenter.Presenter;
import com.privetix.universaltemplate.show.fragment.BaseFragment;
import com.privetix.universaltemplate.show.view.ISettingFragmentView;
import com.privetix.universaltemplate.widget.SettingItemView;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.component.ActivityComponent;
import com.privetix.xifenapp.show.presentation.SettingPresenter;

/** The settings screen; SettingPresenter fills its rows. */
public class SettingFragment extends BaseFragment<ISettingFragmentView, Object> implements ISettingFragmentView {
    private SettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity component is cast to this app's ActivityComponent, so the hosting activity
        // must supply that type.
        presenter = ((ActivityComponent) getActivityComponent()).settingPresenter();
    }

    @Override
    public String getActionBarTitle() {
        return "设置";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_xifen_setting;
    }

    @Override
    public Presenter<ISettingFragmentView, Object> getPresenter() {
        return presenter;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        presenter.setView(this);
    }

    @Override
    protected void present() {
        presenter.present();
    }

    @Override
    public SettingItemView getCheckVersionSettingItem() {
        // Each getter looks the row up in the inflated layout on every call, so these work only
        // while the view exists; getView() is null before onCreateView and after the view is
        // destroyed.
        return getView().findViewById(R.id.setting_check_version);
    }

    @Override
    public SettingItemView getPushSettingItem() {
        return getView().findViewById(R.id.setting_push);
    }

    @Override
    public SettingItemView getFeedbackSettingItem() {
        return getView().findViewById(R.id.setting_feedback);
    }

    @Override
    public View getLogoutButton() {
        return getView().findViewById(R.id.btn_logout);
    }
}
