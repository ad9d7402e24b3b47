/*
 * One test of the older splash screen, started as a push notification starts it. It waits for the
 * start-up config, then for the ad view to show, checks that nothing has started yet, then waits
 * for the main screen, which must carry the push's msgData unchanged.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chance.v4.util.AppInitializer;
import com.chance.v4.util.HttpUtils;
import com.privetix.android.R;
import com.privetix.android.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The older splash screen: the own ad of the kept config shows for its time, then the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PrivetixSplashActivity2Test {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void showsTheOwnAdThenEntersTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // The ad comes from the kept config, so it is loaded and awaited before the splash is
        // built.
        AppInitializer.load(app, null);
        Waits.until(() -> HttpUtils.isAppInitOk(app));
        Intent push = new Intent(app, PrivetixSplashActivity2.class).putExtra("fromPushMsgNotifi", true)
                .putExtra("msgData", "{\"action\":4}");
        PrivetixSplashActivity2 splash = Robolectric.buildActivity(PrivetixSplashActivity2.class, push).setup().get();
        View ad = splash.findViewById(R.id.rl_splash_ad);
        Waits.until(() -> ad.getVisibility() == View.VISIBLE);
        // Checked right after the ad appears, before its show time runs out.
        assertNull("the ad shows for 3 s first", shadowOf(splash).peekNextStartedActivity());

        // Waits.until lets the show time pass until the main screen is started.
        Waits.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_RadioTab.class.getName(), main.getComponent().getClassName());
        assertEquals("{\"action\":4}", main.getStringExtra("msgData"));
    }
}
