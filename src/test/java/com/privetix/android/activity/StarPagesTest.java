/*
 * Tests of the star web screens, each started with a StarInfo whose page is STAR_PAGE, and each
 * expected to load it with ?from=android appended. The refreshable StarWebViewActivity3 is tested
 * further. A card link is turned into a VideoPlayerActivity start once the card's video address is
 * known, and a failed load is reloaded on retry. A qqlogin link finishes the screen with result
 * 102 and the user's bid, nickname and VIP level.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.privetix.android.R;
import com.privetix.android.Waits;
import com.privetix.android.entity.StarInfo;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The star pages, started with the star they show, and the logged-in user's idols page. */
@RunWith(RobolectricTestRunner.class)
public class StarPagesTest {
    private static final String STAR_PAGE = "http://m.videosite.example/mobile/star_faker.html";

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Puts the StarInfo under the "StarInfo" key that all three screens read, for whichever screen
     * class is given.
     */
    private static Intent star(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("StarInfo", new StarInfo("faker", STAR_PAGE));
    }

    @Test
    public void starPageLoadsTheStarsUrl() {
        StarWebViewActivity page = Robolectric.buildActivity(StarWebViewActivity.class, star(StarWebViewActivity.class))
                .setup().get();
        // This screen's web view is found by its id rather than through a field.
        WebView web = (WebView) page.findViewById(R.id.mWebView);
        assertEquals(STAR_PAGE + "?from=android", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aVideoLinkOnTheRefreshablePagePlaysTheCardsVideo() {
        StarWebViewActivity3 page = Robolectric.buildActivity(StarWebViewActivity3.class,
                star(StarWebViewActivity3.class)).setup().get();
        WebView web = page.webView;
        assertEquals(STAR_PAGE + "?from=android", shadowOf(web).getLastLoadedUrl());
        // Here the dfj:open marker sits in the path, where the idol page's link has it after the
        // question mark.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://m.videosite.example/dfj:open?url=http://m.videosite.example/mobile/card/5002"));
        // The player is not started within the call above, so the test polls for it.
        Waits.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // This screen starts VideoPlayerActivity with "videoUrl", where the idol page starts the
        // full-screen player with "flv".
        assertEquals("http://www.videoportal.example/video/5002.flv", play.getStringExtra("videoUrl"));
    }

    @Test
    public void theRefreshablePageLoadsAgainOnRetry() {
        StarWebViewActivity3 page = Robolectric.buildActivity(StarWebViewActivity3.class,
                star(StarWebViewActivity3.class)).setup().get();
        WebPagesTest.retryAfterError(page, page.webView);
    }

    @Test
    public void aQqLoginOnTheRefreshablePageReturnsTheUser() throws Exception {
        StarWebViewActivity3 page = Robolectric.buildActivity(StarWebViewActivity3.class,
                star(StarWebViewActivity3.class)).setup().get();
        // wvp "2" comes back unchanged as vipLevel "2".
        String login = URLEncoder.encode("{\"code\":1,\"b\":\"1003\",\"n\":\"fan3\",\"wvp\":\"2\"}", "UTF-8");
        // The return value is not checked here; only the finish and the result count.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "videosite-vw://qqlogin/" + login);
        assertTrue(page.isFinishing());
        assertEquals(102, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("fan3", result.getStringExtra("nickName"));
        assertEquals("1003", result.getStringExtra("bid"));
        assertEquals("2", result.getStringExtra("vipLevel"));
    }
}
