package com.privetix.aipaibase;

import android.support.v7.app.AppCompatActivity;

/** Base of the screens of the base library and the apps built on it. */
public class PrivetixBaseActivity extends AppCompatActivity {
}
