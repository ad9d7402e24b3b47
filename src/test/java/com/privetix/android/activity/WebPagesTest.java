/*
 * Tests of the app's other web screens, the game wall, the update dialog and feedback, each
 * started by start with the extras its callers put in. web checks that a web view's user agent
 * ends with PrivetixApplication.userAgent before handing back its shadow. lastService reads the
 * newest started service, and command builds privetix-vw links the way the pages do.
 * retryAfterError and pullDown are also used by the other test classes, and findWebView searches a
 * view tree for the game wall's web view. Most tests feed links to the web view client or call a
 * JavaScript bridge, then check the started intent, service, download entry or notification.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.chance.v4.util.AppInitializer;
import com.chance.v4.util.HttpUtils;
import com.privetix.android.R;
import com.privetix.android.Waits;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.ChannelInfo;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** The web screens, guide pages, game center, update and feedback, each started as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        // The given extras are copied into an explicit intent for the screen, so callers only pass
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ShadowWebView web(WebView view) {
        // Any web view read through this helper fails the test unless its user agent ends with the
        // app's userAgent.
        assertTrue(view.getSettings().getUserAgentString().endsWith(PrivetixApplication.userAgent));
        return shadowOf(view);
    }

    private static Intent lastService() {
        java.util.List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // With no started service this calls get(-1) and the test fails with an exception.
        return started.get(started.size() - 1);
    }

    @Test
    public void pushOfActionFiveOpensTheBrowserThatDownloadsApkLinks() {
        StubServer.start();
        AppInitializer.load(RuntimeEnvironment.getApplication(), null);
        Waits.until(() -> HttpUtils.isAppInitOk(RuntimeEnvironment.getApplication()));
        // A push with action 5 reaches the main screen, which starts NormalWebActivity for the
        // data address; Waits.started gives that intent.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity_RadioTab.class).putExtra("fromPushMsgNotifi", true)
                .putExtra("msgData", "{\"action\":5,\"data\":\"http://m.videoportal.example/news.html\",\"memo\":\"\"}");
        MainActivity_RadioTab main = Robolectric.buildActivity(MainActivity_RadioTab.class, push).setup().get();
        NormalWebActivity screen = Robolectric.buildActivity(NormalWebActivity.class,
                Waits.started(main, NormalWebActivity.class))
                .setup().get();
        ShadowWebView web = web(screen.webView);
        assertEquals("http://m.videoportal.example/news.html", web.getLastLoadedUrl());

        // A link ending in .apk is not loaded but queued in downloadTasks under its own address.
        web.getWebViewClient().shouldOverrideUrlLoading(screen.webView, "http://m.videoportal.example/games/fight.apk");
        assertTrue(PrivetixApplication.downloadTasks.containsKey("http://m.videoportal.example/games/fight.apk"));
    }

    private static String command(String name, String argument) throws Exception {
        return "privetix-vw://" + name + "/" + java.net.URLEncoder.encode(argument, "UTF-8");
    }

    @Test
    public void portalPageOpensChannelsAndVideosItsPageAsksFor() throws Exception {
        LieyouActivity portal = start(LieyouActivity.class, new Intent().putExtra("baseUrl", "http://m.videosite.example/lieyou.html"));
        ShadowWebView web = web(portal.webView);
        assertEquals("http://m.videosite.example/lieyou.html", web.getLastLoadedUrl());
        // The page's bridge is registered under the name "android", and its user info JSON
        // includes deviceId.
        Object bridge = web.getJavascriptInterface("android");
        assertTrue(((LieyouActivity.JsBridge) bridge).getUserInfo().contains("deviceId"));

        // The channel command's gid becomes the gameId extra of the ChannelActivity it starts.
        web.getWebViewClient().shouldOverrideUrlLoading(portal.webView, command("channel", "{\"gid\":\"1063\",\"gname\":\"地下城\"}"));
        Intent channel = shadowOf(portal).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("1063", channel.getStringExtra("gameId"));
        web.getWebViewClient().shouldOverrideUrlLoading(portal.webView, command("play", "http://www.videoportal.example/video/5001.flv"));
        Intent player = shadowOf(portal).getNextStartedActivity();
        assertEquals(FullScreenVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://www.videoportal.example/video/5001.flv", player.getStringExtra("flv"));
        // The download command posts a notification, which the app also keeps in
        // downloadNotifications under the link.
        web.getWebViewClient().shouldOverrideUrlLoading(portal.webView, command("download", "{\"link\":\"http://m.videosite.example/a.apk\"}"));
        assertTrue(shadowOf((android.app.NotificationManager) portal.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().contains(PrivetixApplication.downloadNotifications.get("http://m.videosite.example/a.apk")));
    }

    @Test
    public void renamedPortalSharesAndPlaysTheCardsVideo() throws Exception {
        DuoBaoActivity portal = start(DuoBaoActivity.class, new Intent().putExtra("baseUrl", "http://m.video-site.example/duobao.html"));
        WebView view = (WebView) portal.findViewById(R.id.wv_lieyou);
        assertEquals("http://m.video-site.example/duobao.html", web(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, command("share",
                "{\"title\":\"好视频\",\"content\":\"快来看\",\"targetUrl\":\"http://m.video-site.example/v/1\"}"));
        // The share content includes the targetUrl, and the test also expects the
        // share_exception_tip toast.
        assertTrue(PrivetixApplication.socialService.getShareContent().contains("http://m.video-site.example/v/1"));
        assertEquals(portal.getString(R.string.share_exception_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The video command looks the id up on the server before starting the player, so the
        // server must be running; the start is then awaited.
        StubServer.start();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, command("video", "5002"));
        Waits.until(() -> shadowOf(portal).peekNextStartedActivity() != null);
        assertEquals("http://www.videoportal.example/video/5002.flv", shadowOf(portal).getNextStartedActivity().getStringExtra("flv"));
    }

    @Test
    public void portalCopyShowsItsPageAgainAfterASuccessfulRetry() {
        PrivetixWebActivity portal = start(PrivetixWebActivity.class, new Intent().putExtra("baseUrl", "http://m.videohub.example/idol.html"));
        WebView view = (WebView) portal.findViewById(R.id.wv_lieyou);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // Error code -2 hides the web view; the retry tap and a finished load bring it back.
        client.onReceivedError(view, -2, "offline", "http://m.videohub.example/idol.html");
        assertEquals(View.GONE, view.getVisibility());
        portal.findViewById(R.id.btn_retry).performClick();
        client.onPageFinished(view, "http://m.videohub.example/idol.html");
        assertEquals(View.VISIBLE, view.getVisibility());

        ((PrivetixWebActivity.JavaScriptBridge) shadowOf(view).getJavascriptInterface("android"))
                .downloadFile("game.apk", "http://m.videohub.example/game.apk");
        // The bridge's downloadFile starts a service with the file address as fileUrl.
        assertEquals("http://m.videohub.example/game.apk", lastService().getStringExtra("fileUrl"));
    }

    @Test
    public void guidePageLoadsItsChannelAndPullAndRetryReload() {
        ChannelInfo guide = new ChannelInfo();
        guide.title = "新手攻略";
        guide.url = "http://m.videoportal.example/guide.html";
        // Guide screens take their ChannelInfo under "choutiInfo" and load its url with
        // ?from=android appended.
        GonglueActivity3 screen = start(GonglueActivity3.class, new Intent().putExtra("choutiInfo", guide));
        ShadowWebView web = web(screen.webView);
        assertEquals("http://m.videoportal.example/guide.html?from=android", web.getLastLoadedUrl());
        // Reload calls are counted first, so the pull is shown to add exactly one.
        int reloads = web.getReloadInvocations();

        PullToRefreshWebView pull = (PullToRefreshWebView) screen.findViewById(R.id.ptr_webview_base);
        pullDown(pull);
        assertEquals(reloads + 1, web.getReloadInvocations());
        retryAfterError(screen, screen.webView);
    }

    /** The page fails as its web view reports it (the error, then the load's end); a tap on retry loads it again and the screen shows it. */
    static void retryAfterError(Activity screen, WebView page) {
        String url = shadowOf(page).getLastLoadedUrl();
        // The error is reported before the load's end, as a web view reports a failed load; after
        // both the error view must be showing.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.network_load_error).getVisibility());
        page.loadUrl("about:blank"); // so that only the tap's own load names the page again
        shadowOf(page).performSuccessfulPageLoadClientCallbacks(); // the next load succeeds
        screen.findViewById(R.id.btn_retry).performClick();
        // Idling runs whatever the tap queued, so the load it starts has happened before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The retry reloads the very address that failed, and the error view is gone again.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, screen.findViewById(R.id.network_load_error).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    /** What a finished pull does: the pull-to-refresh view tells its listener. */
    @SuppressWarnings("unchecked")
    static <T extends View> void pullDown(com.handmark.pulltorefresh.library.PullToRefreshBase<T> view) {
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<T>) org.robolectric.util.ReflectionHelpers
                .getField(view, "mOnRefreshListener")).onRefresh(view);
    }

    @Test
    public void gamePortalRewritesRedirectLinks() {
        ChannelInfo guide = new ChannelInfo();
        guide.title = "攻略";
        // This ChannelInfo has no url, and the screen loads the site's root address.
        GonlueActivity screen = start(GonlueActivity.class, new Intent().putExtra("choutiInfo", guide));
        WebView view = (WebView) screen.findViewById(R.id.mWebView);
        assertEquals("http://m.appsite.example", shadowOf(view).getLastLoadedUrl());

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "http://m.appsite.example/mobile/redirect--url-http://m.appsite.example/game_appid-7");
        assertEquals("http://m.appsite.example/game?appid-7", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void gridOfPagesShowsItsFirstPage() {
        CommonWebViewActivity2 screen = start(CommonWebViewActivity2.class,
                new Intent().putExtra("firstUrl", "http://m.appsite.example/list.html").putExtra("title", "专题"));
        // With no recycled view and no parent, getView(0, ...) builds the first page's web view.
        WebView page = (WebView) screen.adapter.getView(0, null, null);
        assertEquals("http://m.appsite.example/list.html", web(page).getLastLoadedUrl());
    }

    @Test
    public void gameCenterLoadsItsWallAndItsExitClosesIt() {
        DalreTecActivity screen = start(DalreTecActivity.class, new Intent());
        // Idling lets the game wall build and load its web view before the view tree is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The wall's web view has no id in the app's layout, so the decor view is searched.
        WebView wall = findWebView(screen.getWindow().getDecorView());
        assertNotNull(wall);
        String url = shadowOf(wall).getLastLoadedUrl();
        // Matched by prefix, since more parameters follow the app key.
        assertTrue(url, url.startsWith("http://h5.gamewall.example/wall/index.php?cid=privetix&appkey=privetix-app-key"));

        ((com.dalretec.html.mainView.DalreTecWebInterface) shadowOf(wall).getJavascriptInterface("DalreTecWebInterface"))
                .onExitGameCenter();
        // The exit call does not finish the screen at once; idling runs the queued finish.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /**
     * Depth-first in child order; returns the first WebView found, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void updateShowsTheNewVersionAndDownloadsIt() {
        // The json extra is an array of versions, and the title joins shortversion and version:
        // 2.1 and 7 give 发现新版本2.1 (7).
        UpdateActivityHor screen = start(UpdateActivityHor.class, new Intent()
                .putExtra("json", "[{\"version\":7,\"shortversion\":\"2.1\",\"notes\":\"新功能\"}]")
                .putExtra("url", "http://update.gamesite.example/app.apk"));
        assertEquals("发现新版本2.1 (7)", ((TextView) screen.findViewById(R.id.alert_msg_title)).getText().toString());

        // OK starts a download service for the url under the fixed name Privetix.apk and closes
        // the dialog.
        screen.findViewById(R.id.alert_btnok).performClick();
        Intent download = lastService();
        assertEquals("http://update.gamesite.example/app.apk", download.getStringExtra("fileUrl"));
        assertEquals("Privetix.apk", download.getStringExtra("fileName"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackSendsTheMessageWithTheDeviceDetails() {
        UmengFeedBackActivity screen = start(UmengFeedBackActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.fb_send_content)).setText("视频打不开");
        screen.findViewById(R.id.fb_send_btn).performClick();

        // A new agent reads the same stored default conversation, so the sent reply shows up
        // there.
        FeedbackAgent agent = new FeedbackAgent(screen);
        java.util.List<Reply> replies = agent.getDefaultConversation().getReplyList();
        assertEquals("视频打不开", replies.get(replies.size() - 1).content);
        // The screen's list shows every reply in that conversation.
        assertEquals(replies.size(), screen.replyList.getAdapter().getCount());
        // The device details go into the user info's remark under the key 设备码.
        assertTrue(agent.getUserInfo().getRemark().containsKey("设备码"));
    }
}
