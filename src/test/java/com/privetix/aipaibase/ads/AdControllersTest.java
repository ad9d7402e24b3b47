/*
 * Exercises the app's ad controllers against StubServer, with zones and their ads edited through
 * AdApi. It covers a banner loaded into a zone, the daily show limit, a carousel of array ads,
 * link-type click handling, and the pre-roll ad. Each test drives a controller and then polls with
 * until for the screen result. It also polls for the tracking requests the server records under
 * /ad/show, /ad/click, /ad/cv and /ad/played, filtered by bannerid. The server is shared by the
 * class, and the test that rewrites zone 282 puts its ads back in finally.
 */
package com.privetix.aipaibase.ads;

import static com.privetix.android.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.adlibrary.R;
import com.privetix.adlibrary.entity.AdConfigBuilder;
import com.privetix.adlibrary.entity.AdShowType;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.adlibrary.listener.AdController;
import com.privetix.adlibrary.state.AdStateHolder;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.webViewModule.inner.WebPageActivity;
import com.privetix.xifenapp.XifenTestRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubserver.AdApi;
import stubserver.StubServer;

/** The app's ad jobs through its controllers: banners, their daily limit, clicks, and the pre-roll video ad. */
@RunWith(XifenTestRunner.class)
public class AdControllersTest {
    /**
     * Each test gets a fresh activity and FrameLayout; the container is attached to the window
     * only in tests that call setContentView.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    /**
     * Increased by the banner's completion callback; loadBanner waits until it passes the value it
     * saw before loading.
     */
    private int finished;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The app's start reads the audit switch (off on the stand-in); ads show only once it has. */
    @Before
    public void auditRead() {
        until(() -> !AdStateHolder.getInstance().getEnabled());
    }

    /**
     * Keeps only the requests to path whose bannerid parameter equals the given id; a request with
     * no bannerid is dropped as well, because equals on null is false.
     */
    private static List<StubServer.Exchange> sent(String path, String bannerid) {
        List<StubServer.Exchange> found = StubServer.start().requests(path);
        found.removeIf(ex -> !bannerid.equals(ex.param("bannerid")));
        return found;
    }

    private BannerAdController loadBanner(String zoneId) {
        BannerAdController banner = new BannerAdController(100, "280", BannerAdController.MODE_SECONDARY);
        int before = finished;
        banner.loadBannerWithZone(activity, container, zoneId, () -> finished++);
        until(() -> finished > before);
        return banner;
    }

    @Test
    public void bannerShowsTheZoneAdCountsAnImpressionAndItsClickOpensThePage() {
        activity.setContentView(container);
        // The impression count is taken before loading, so the later wait looks for exactly one
        // new /ad/show for f1, whatever earlier tests sent.
        int shows = sent("/ad/show", "f1").size();
        assertTrue(loadBanner("281").isFinished());
        ImageView image = container.findViewById(R.id.iv_ad_img);
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, container.getVisibility());
        until(() -> sent("/ad/show", "f1").size() == shows + 1);

        // The click must start WebPageActivity with the ad page's URL as its data and then report
        // an /ad/click for the same banner.
        image.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://m.video-portal.example/mobile/event.html", page.getDataString());
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        until(() -> !sent("/ad/click", "f1").isEmpty());
    }

    @Test
    public void dailyLimitStopsABannerPastItsCount() {
        // Adds an ad limited to num 1 to zone 900; with the count rule on, the first start shows
        // it and the second is refused.
        AdApi.zone("900").getAsJsonArray("ads").add(JsonParser.parseString(
                "{\"bannerid\":\"once\",\"url\":\"http://ad.host.example/ad/files/banner.png?ad=once\",\"num\":1}"));
        String[] result = new String[1];
        // Records one outcome per start: "shown" from onAdReady, after the default handling runs,
        // or the message passed to onAdError.
        DefaultAdListener listener = new DefaultAdListener() {
            @Override
            public void onAdReady(AdType adType, AdController controller) {
                super.onAdReady(adType, controller);
                result[0] = "shown";
            }

            @Override
            public void onAdError(AdType adType, String message) {
                result[0] = message;
            }
        };
        // Two rounds, each with a fresh controller from the component; the second is expected to
        // fail with the message the controller gives once the daily count is used up.
        for (String expected : new String[] {"shown", "当天显示次数达上限。。。"}) {
            result[0] = null;
            AdController ad = ComponentHolder.getComponent().getAdController();
            ad.setConfig(AdConfigFactory.createAdConfig("900").setShowType(AdShowType.BANNER).setViewContainer(container)
                    .setVerifyCountRule(true).setAdListener(listener).build());
            ad.start2();
            until(() -> result[0] != null);
            assertEquals(expected, result[0]);
        }
        // Only the first round shows the ad, so exactly one /ad/show for once is expected.
        until(() -> sent("/ad/show", "once").size() == 1);
    }

    @Test
    public void arrayAdsTurnInACarouselWithAnImpressionForEach() {
        activity.setContentView(container);
        // Adds two ads to zone 901 whose sublabel equals their bannerid, so the tag text shows
        // which ad is on screen.
        for (String ad : new String[] {"c1", "c2"}) {
            AdApi.zone("901").getAsJsonArray("ads").add(JsonParser.parseString("{\"bannerid\":\"" + ad
                    + "\",\"url\":\"http://ad.host.example/ad/files/banner.png?ad=" + ad + "\",\"sublabel\":\"" + ad + "\"}"));
        }
        AdController carousel = ComponentHolder.getComponent().getAdController();
        // setArrayAd with a 1000 ms interval makes the controller rotate through the zone's ads;
        // the waits below expect c1 first while playing, then c2.
        carousel.setConfig(new AdConfigBuilder().setArrayAd(true).setZoneId("901").setShowType(AdShowType.BANNER)
                .setViewContainer(container).setIntervalTime(1000).setAdListener(new DefaultAdListener()).build());
        carousel.start2();
        TextView tag = container.findViewById(R.id.tv_ad_tag);
        until(() -> "c1".contentEquals(tag.getText()) && carousel.isPlaying());
        until(() -> "c2".contentEquals(tag.getText()));
        // Each ad shown in the rotation must report its own impression, once per banner id.
        until(() -> sent("/ad/show", "c1").size() == 1 && sent("/ad/show", "c2").size() == 1);
    }

    @Test
    public void linkTypesDownloadOrOpenAndTrackTheConversion() throws Exception {
        XifenTestRunner.forgetFileProviderFolders();
        Application app = RuntimeEnvironment.getApplication();
        // linkType 5 opens downloadUrl with ACTION_VIEW instead of downloading it, and still
        // requests the cvUrl, which the server sees as /ad/cv for b1.
        AdActionHelper.handleAdClick(app, AdViewType.ID_AD_MAIN_VIEW, new JSONObject("{\"linkType\":5,"
                + "\"downloadUrl\":\"http://m.video-portal.example/mobile/gift.html\",\"cvUrl\":\"http://ad.host.example/ad/cv?bannerid=b1\"}"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://m.video-portal.example/mobile/gift.html", open.getDataString());
        until(() -> !sent("/ad/cv", "b1").isEmpty());

        // linkType 1 saves the file under fileName in the apk external-files folder, reports the
        // conversion for b2, then starts an install intent with the APK MIME type and a content
        // URI.
        AdActionHelper.handleAdClick(app, AdViewType.ID_AD_MAIN_VIEW, new JSONObject("{\"linkType\":1,"
                + "\"downloadUrl\":\"http://ad.host.example/ad/files/game.apk\",\"packageName\":\"com.example.game\","
                + "\"fileName\":\"game.apk\",\"cvUrl\":\"http://ad.host.example/ad/cv?bannerid=b2\"}"));
        until(() -> !sent("/ad/cv", "b2").isEmpty());
        File apk = new File(app.getExternalFilesDir("apk"), "game.apk");
        assertTrue(apk.length() > 0);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    /** Starts zone 282's pre-roll in the container; skipped[0] turns true when it gives way to the video. */
    private void startPreRoll(boolean[] skipped) {
        activity.setContentView(container);
        // The controller draws into the given container; showVideoAd asks for a 600 by 200 ad, and
        // startPlay is called only once getState returns 83.
        VideoAdController video = new VideoAdController(container);
        video.setPlaybackListener(new VideoAdController.PlaybackListener() {
            @Override
            public void onSkip() {
                skipped[0] = true;
            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
            }

            @Override
            public void onBackChanged(boolean isBack) {
            }
        });
        video.showVideoAd(600, 200);
        until(() -> video.getState() == 83);
        video.startPlay();
    }

    @Test
    public void preRollAdPlaysThenGivesWayToTheVideo() {
        boolean[] skipped = {false};
        startPreRoll(skipped);
        // The pre-roll here is an image in iv_ad_full; it must be visible with its drawable loaded
        // while onSkip has not yet fired.
        ImageView image = container.findViewById(R.id.iv_ad_full);
        until(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
        assertFalse(skipped[0]);
        // The no-ad button must open the VIP page; the pre-roll must then end, calling onSkip and
        // sending an /ad/played report for v1.
        container.findViewById(R.id.tv_no_ad).performClick();
        assertEquals("http://m.video-portal.example/mobile/home_action-webVip.html",
                shadowOf(activity).getNextStartedActivity().getDataString());
        until(() -> skipped[0]);
        until(() -> !sent("/ad/played", "v1").isEmpty());
    }

    @Test
    public void aPreRollVideoThatCannotBePreparedGivesWayToTheVideo() {
        // Turns zone 282's first ad into a video, with adType 1 and an mp4 URL, and keeps a deep
        // copy so finally can restore the zone for later tests.
        JsonArray ads = AdApi.zone("282").getAsJsonArray("ads");
        JsonArray given = ads.deepCopy();
        JsonObject video = ads.get(0).getAsJsonObject();
        video.addProperty("adType", 1);
        video.addProperty("url", "http://ad.host.example/ad/files/front.mp4?ad=v1");
        try {
            boolean[] skipped = {false};
            startPreRoll(skipped);
            android.view.TextureView view = container.findViewById(R.id.ttv_ad);
            until(() -> view.getSurfaceTextureListener() != null);
            // Calls the view's listener directly with a new SurfaceTexture, so the controller
            // tries to prepare the video; the test then expects it to give way to the video,
            // calling onSkip.
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 600, 200);
            until(() -> skipped[0]);
        } finally {
            AdApi.zone("282").add("ads", given);
        }
    }
}
