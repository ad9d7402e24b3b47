package com.privetix.universaltemplate.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.show.activity.base.UTBaseActivity;

/**
 * Shows one fragment, named by class in the extra EXTRA_FRAGMENT (the extras are its arguments); the results of
 * screens this screen starts for it (the navigator's openForResult) go to it.
 */
public class UTFragmentActivity extends UTBaseActivity {
    public static final String EXTRA_FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut_activity_fragment);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.ut_fragment_container, fragment).commit();
        }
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
