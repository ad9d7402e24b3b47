package com.privetix.universaltemplate.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.show.activity.base.UTBaseActivity;
import com.privetix.universaltemplate.show.fragment.BaseFragment;

/**
 * Shows one fragment, named by class in the extra EXTRA_FRAGMENT (the extras are its arguments), under a toolbar with
 * its title; the results of screens this screen starts for it (the navigator's openForResult) go to it.
 */
public class UTFragmentActivity extends UTBaseActivity {
    public static final String EXTRA_FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut_activity_fragment);
        initActionBar();
        Fragment fragment = savedInstanceState != null ? getSupportFragmentManager().findFragmentById(R.id.ut_fragment_container)
                : Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), getIntent().getExtras());
        if (fragment instanceof BaseFragment) {
            TextView title = (TextView) getLayoutInflater().inflate(R.layout.ut_toolbar_custom_title, toolbar, false);
            title.setTextColor(getResources().getColor(R.color.white));
            title.setText(((BaseFragment<?, ?>) fragment).getActionBarTitle());
            getSupportActionBar().setCustomView(title, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ut_fragment_container, fragment).commit();
        }
    }

    /** The toolbar's back arrow closes the page. */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.ut_fragment_container);
        // Requests the fragment made itself carry its index in the upper bits and have reached it already.
        if (requestCode >> 16 == 0 && page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
