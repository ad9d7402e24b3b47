/*
 * Robolectric tests that build the idol web screens against StubServer and drive their web view
 * clients by hand instead of through a browser. idolPage puts a user with bid 1001 into the static
 * PrivetixApplication.userInfo before building the activity, and the first loaded URL carries that
 * bid. Each test reads the last loaded URL from the web view's shadow, feeds crafted links to
 * shouldOverrideUrlLoading, and checks the intent that is started or the result that is set. The
 * retry checks reuse WebPagesTest.retryAfterError.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.android.Waits;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.entity.UserInfo2;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The "my idols" pages and the star grid: the pages they load, card links played, web login handed back. */
@RunWith(RobolectricTestRunner.class)
public class MyIdolsPagesTest {
    /**
     * Runs once before any test in the class, so the server is up before any activity here makes a
     * request.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static MyIdolsWebViewActivity2 idolPage() {
        // userInfo is static app state, so it is set before setup(); the first load then reads bid
        // 1001 from it.
        PrivetixApplication.userInfo = new UserInfo2();
        PrivetixApplication.userInfo.bid = "1001";
        return Robolectric.buildActivity(MyIdolsWebViewActivity2.class).setup().get();
    }

    @Test
    public void loadsTheUsersIdolPageAgainOnRetryAndPlaysACardItLinks() {
        MyIdolsWebViewActivity2 page = idolPage();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The t parameter only has to be digits, so the test does not depend on its exact value;
        // the dots and the question mark are escaped for the regex.
        assertTrue(url, url.matches("http://m\\.videoapp\\.example/mobile/home\\.php\\?action=idol&bid=1001"
                + "&from=android&privetixMobile=1&t=\\d+"));
        WebPagesTest.retryAfterError(page, page.webView);

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // The card address rides after url=, and a true return means the client took the link over
        // instead of letting the web view load it.
        assertTrue(client.shouldOverrideUrlLoading(page.webView,
                "http://m.videoapp.example/mobile/home.php?dfj:open&url=http://m.videoapp.example/card/5002"));
        ShadowActivity shadow = shadowOf(page);
        // The player is not started within the call above, so the test polls until an intent shows
        // up.
        Waits.until(() -> shadow.peekNextStartedActivity() != null);
        Intent play = shadow.getNextStartedActivity();
        assertEquals(FullScreenVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://www.videoportal.example/video/5002.flv", play.getStringExtra("flv"));
    }

    @Test
    public void aWebLoginReturns102WithTheUser() throws Exception {
        MyIdolsWebViewActivity2 page = idolPage();
        WebView web = page.webView;
        // The login JSON is URL-encoded into the path segment after qqlogin/, and its wvp field is
        // empty.
        String answer = URLEncoder.encode("{\"code\":1,\"b\":\"1007\",\"n\":\"主播七\",\"wvp\":\"\"}", "UTF-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "videoapp-vw://qqlogin/" + answer));
        assertTrue(page.isFinishing());
        assertEquals(102, shadowOf(page).getResultCode());
        Intent data = shadowOf(page).getResultIntent();
        assertEquals("1007", data.getStringExtra("bid"));
        assertEquals("主播七", data.getStringExtra("nickName"));
        // An empty wvp comes back as vipLevel "0", where StarPagesTest sends "2" and gets "2".
        assertEquals("0", data.getStringExtra("vipLevel"));
    }

    @Test
    public void theIdolGridLoadsTheIdolPageAndBackLeavesWithoutHistory() {
        // The grid screen reads the same static userInfo, so it is set before setup() here too.
        PrivetixApplication.userInfo = new UserInfo2();
        PrivetixApplication.userInfo.bid = "1007";
        MyIdolsWebViewActivity grid = Robolectric.buildActivity(MyIdolsWebViewActivity.class).setup().get();
        // With no recycled view and no parent, getView(0, ...) builds the first page's web view,
        // which loads on creation.
        WebView page = (WebView) grid.adapter.getView(0, null, null);
        // This URL carries aipaiMobile=1 where the single page carries privetixMobile=1, and it is
        // matched by prefix because t varies.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                "http://m.videoapp.example/mobile/home.php?action=idol&bid=1007&from=android&aipaiMobile=1&t="));
        // Back is handled (true) and finishes the grid, since the freshly loaded page has no
        // history to go back through.
        assertTrue(grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void theStarGridLoadsTheStarsPageAndRetriesAfterAnError() {
        Intent intent = new Intent().putExtra("StarInfo", new StarInfo("faker", "http://m.videosite.example/star/7"));
        StarWebViewActivity2 star = Robolectric.buildActivity(StarWebViewActivity2.class, intent).setup().get();
        WebView page = (WebView) star.adapter.getView(0, null, null);
        // The star's own URL gets ?from=android appended and nothing else.
        assertEquals("http://m.videosite.example/star/7?from=android", shadowOf(page).getLastLoadedUrl());
        WebPagesTest.retryAfterError(star, page);
    }
}
