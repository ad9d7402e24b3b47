/*
 * Base activity that ties a presenter's lifecycle to the activity's lifecycle and builds an orange
 * toolbar with a centred custom title and a back arrow. Subclasses supply the presenter and the
 * initData, initViews and initListeners hooks. Resume, pause and destroy reach the presenter after
 * the superclass callback has run, and are skipped when getPresenter returns null. Injection
 * components are handled as in the other base activities, with the activity component created
 * lazily once.
 */
package com.privetix.xifenapp.show.activity.base;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.designpattern.clean.presenter.SharePresenterBase;
import com.privetix.designpattern.clean.view.ShareView;
import com.privetix.universaltemplate.show.activity.base.UTBaseActivity;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.di.component.ActivityComponent;
import com.privetix.xifenapp.di.component.AppComponent;

public abstract class XifenPresenterActivity<V extends ShareView> extends UTBaseActivity {

    private ActivityComponent activityComponent;

    @Override
    public void onResume() {
        super.onResume();
        // Both the null check and the call invoke getPresenter, so the check protects the call
        // only if both invocations return the same instance.
        if (getPresenter() != null) getPresenter().resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) getPresenter().destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPresenter() != null) getPresenter().pause();
    }

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initListeners();

    public abstract SharePresenterBase<V> getPresenter();

    private View titleView;

    public void setupToolbar(String title) {
        ActionBar actionBar = findActionBar();
        // The title view is inflated and cached on the first call only, so later calls keep
        // showing the first title text. The layout params, back icon, navigation listener and
        // background colour are applied again on every call.
        if (titleView == null) {
            titleView = LayoutInflater.from(this).inflate(R.layout.ut_toolbar_custom_title, toolbar, false);
            TextView titleTextView = (TextView) titleView.findViewById(R.id.action_bar_title);
            titleTextView.setTextColor(getResources().getColor(R.color.white));
            titleTextView.setText(title);
        }
        actionBar.setCustomView(titleView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_wall_back));
        // A navigation click goes through the listener to onBackClicked, which finishes this
        // activity.
        toolbar.setNavigationOnClickListener(PresenterActivityNavClickListener.create(this));
        toolbarContainer.setBackgroundColor(getResources().getColor(R.color.credits_wall_common_orange));
    }

    void onBackClicked(View view) {
        finish();
    }

    private ActionBar findActionBar() {
        // Returns the support action bar only for an AppCompatActivity and null otherwise.
        // setupToolbar uses the result without a null check, so it needs an AppCompatActivity
        // subclass.
        return this instanceof AppCompatActivity ? getSupportActionBar() : null;
    }

    @Override
    public AppComponent getAppComponent(){
        return Components.appComponent();
    }

    @Override
    public ActivityComponent getActivityComponent() {
        if (null == activityComponent) {
            activityComponent =  Components.createActivityComponent(this);
        }
        return activityComponent;
    }


}
