package com.privetix.universaltemplate.show.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.show.activity.base.UTBaseActivity;

/** Shows one fragment, named by class in the extra EXTRA_FRAGMENT (the extras are its arguments). */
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
}
