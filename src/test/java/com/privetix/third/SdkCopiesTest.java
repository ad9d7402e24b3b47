/*
 * Smoke-tests SDK components built into the app by driving their lifecycles through Robolectric
 * controllers. Services are created, started and destroyed, receivers are fed a package-added
 * intent, and activities are set up and torn down. Besides the lifecycles completing, it checks
 * the restart broadcast, the install report the receivers lead to, and that the offer wall closes
 * with zero points when there is no offer template.
 */
package com.privetix.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.privetix.third.cc.CcService;
import com.privetix.third.dm.MoreQuteService;
import com.privetix.third.lm.ACReceiver;
import com.privetix.third.lm.ActController;
import com.privetix.third.lm.DService;
import com.privetix.wall.wo.OActivity;
import com.privetix.wall.wo.ZBroadcastReceiver;
import com.privetix.wall.wo.ZOffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ad and offer-wall SDK copies: each screen, service and receiver starts and ends cleanly, showing no offers. */
@RunWith(RobolectricTestRunner.class)
public class SdkCopiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void servicesStartAndStop() {
        // With restart_by_me set, the first broadcast the application records in this test is the
        // RESTART action.
        Intent restart = new Intent(app, CcService.class).putExtra("restart_by_me", true);
        Robolectric.buildService(CcService.class, restart).create().startCommand(0, 1).destroy();
        assertEquals("com.privetix.third.cc.RESTART", shadowOf(app).getBroadcastIntents().get(0).getAction());
        Robolectric.buildService(MoreQuteService.class).create().destroy();
    }

    @Test
    public void installOfADownloadedOfferAppIsReported() {
        Intent download = new Intent(app, DService.class).putExtra("requestType", 0).putExtra("requestMethodName", "GET")
                .putExtra("packageName", "com.example.offer").putExtra("url", "http://m.videoapp.example/offer.apk");
        // The download is started for the same package name that the package-added intent below
        // names.
        Robolectric.buildService(DService.class, download).create().startCommand(0, 1);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer"));
        // Both receivers get the same package-added intent; the next started service must be
        // DService asked for requestReportInstall, and that intent is then run through a new
        // DService.
        new ACReceiver().onReceive(app, added);
        new ZBroadcastReceiver().onReceive(app, added);
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(DService.class.getName(), report.getComponent().getClassName());
        assertEquals("requestReportInstall", report.getStringExtra("requestAction"));
        Robolectric.buildService(DService.class, report).create().startCommand(0, 2).destroy();
    }

    @Test
    public void videoPlayerAndOfferWallOpenAndClose() {
        Intent video = new Intent(app, ActController.class).putExtra("url", "http://m.videoapp.example/ad.mp4")
                .putExtra("autoPlay", true).putExtra("mode", true);
        Robolectric.buildActivity(ActController.class, video).setup().pause().stop().destroy();

        // Without an offer template the wall finishes itself during setup, and ZOffer reports 0
        // points for the "short" instance.
        ActivityController<OActivity> wall = Robolectric.buildActivity(OActivity.class).setup();
        assertTrue("no offer template: the wall closes", wall.get().isFinishing());
        wall.pause().stop().destroy();
        assertEquals(0, ZOffer.getInstance(app, "short").getOfferPoints());
    }
}
