/*
 * Stand-in for the Umeng share SDK's Weibo share callback screen (a share service, not served by any registry): no
 * Weibo app answers here, so the screen has nothing to hand on and closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        finish();
    }
}
