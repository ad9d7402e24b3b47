package com.privetix.aipaibase.video.show.activity.base;

import com.privetix.aipaibase.PrivetixBaseActivity;

/** Base of the video screens. */
public class BaseActivity extends PrivetixBaseActivity {
}
