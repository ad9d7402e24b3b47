package com.privetix.xifenapp.show.activity;

import android.app.Activity;
import android.os.Bundle;

import com.privetix.xifenapp.R;

/** Asks whether to quit the app: OK returns RESULT_OK to the caller, Cancel (or Back) RESULT_CANCELED. */
public class XifenExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xifen_activity_exit);
        findViewById(R.id.btn_exit_ok).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.btn_exit_cancel).setOnClickListener(v -> finish());
    }
}
