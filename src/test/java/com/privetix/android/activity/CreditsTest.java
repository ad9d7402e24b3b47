/*
 * Tests the credits store, item exchanges, the credits task screen, the complaint form and the
 * offer-wall screens against a StubServer started once for the class. Each test poses as a new
 * device by writing a fresh ANDROID_ID, so every test starts from the 500 points that the
 * assertions expect, and spending in one test does not show up in another. balance() reads a
 * device's points straight from the server over HTTP, apart from any screen. Failure paths stop
 * the server, wait for the screen's error state, and start the server again in finally, so later
 * steps and tests find it running.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chance.v4.util.HttpUtils;
import com.origamilabs.library.views.StaggeredGridView;
import com.privetix.android.R;
import com.privetix.android.Waits;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.MerchandiseInfo;
import com.privetix.android.entity.UserInfo2;
import com.privetix.android.service.WallDataService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The credits store, its exchanges, the credits tasks, complaints and the offer walls, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
    /**
     * Only read for recorded requests, such as item-page loads and jifen.php calls, compared as
     * before and after counts.
     */
    private static StubServer server;
    /**
     * Static, so it counts up across the whole class and each test gets a distinct udid: credits1,
     * credits2, and so on.
     */
    private static int devices;
    private String udid;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** Each test is a device of its own, with the stand-in's starting balance. */
    @Before
    public void newDevice() {
        udid = "credits" + (++devices);
        // Written where Android keeps the device id. balance() asks for this same udid, so a
        // test's UI actions and its balance checks refer to one device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, udid);
    }

    private int balance() throws Exception {
        // Uses the same getjifen URL form as the app and reads data.jifen from the JSON answer. It
        // throws if either key is missing.
        String answer = HttpUtils.getContent("http://m.appsite.example/mobile/apps/jifen_action-getjifen_udid-" + udid + ".html");
        return new JSONObject(answer).getJSONObject("data").getInt("jifen");
    }

    @Test
    public void storeShowsTheBalanceAndPagesItsItems() {
        // Counts item requests for page 2 with 30 rows, so the test can check that reaching the
        // end asks for exactly one more page.
        java.util.function.LongSupplier pageTwo = () -> server.requests("/mobile/apps/jifen_action-getItems").stream()
                .filter(ex -> ex.path.contains("_page-2_rows-30")).count();
        long before = pageTwo.getAsLong();
        org.robolectric.android.controller.ActivityController<CreditsStoreActivity> controller =
                Robolectric.buildActivity(CreditsStoreActivity.class).setup();
        CreditsStoreActivity store = controller.get();
        View bar = store.getSupportActionBar().getCustomView();
        Waits.until(() -> "500".equals(((TextView) bar.findViewById(R.id.tv_score)).getText().toString()));
        // The grid sits inside the pull-to-refresh view, and its adapter appears only after the
        // first page arrives, hence the null check.
        StaggeredGridView grid = (StaggeredGridView) store.refreshView.getRefreshableView();
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 30);

        // Asking for the view at the last position (29) is what makes the store load the next
        // page, and page 2 brings the count from 30 to 35.
        grid.getAdapter().getView(29, null, grid);
        Waits.until(() -> grid.getAdapter().getCount() == 35);
        assertEquals(before + 1, pageTwo.getAsLong());

        // A pull-down reloads from the first page, replacing the 35 items with 30.
        WebPagesTest.pullDown(store.refreshView);
        Waits.until(() -> grid.getAdapter().getCount() == 30);

        // A one-element array lets the anonymous observer count onChanged calls.
        int[] reloads = {0};
        grid.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // Taking the store through stop and restart makes it reload its items, which fires the
        // observer and leaves the first page's 30 items.
        controller.pause().stop().restart().start().resume();
        Waits.until(() -> reloads[0] > 0);
        assertEquals(30, grid.getAdapter().getCount());
    }

    @Test
    public void storeRetriesItsBalanceAndItsItemsAfterFailedLoads() {
        // stop() and start() are static. The start in finally runs even if the wait fails, so
        // later tests keep a server.
        StubServer.stop();
        CreditsStoreActivity store;
        View bar;
        try {
            store = Robolectric.buildActivity(CreditsStoreActivity.class).setup().get();
            bar = store.getSupportActionBar().getCustomView();
            Waits.until(() -> bar.findViewById(R.id.btn_retry_points).getVisibility() == View.VISIBLE);
        } finally {
            StubServer.start();
        }
        // With the server back, retry has to recover both loads that failed at start: the balance
        // shows 500 and the first 30 items arrive.
        bar.findViewById(R.id.btn_retry_points).performClick();
        StaggeredGridView grid = (StaggeredGridView) store.refreshView.getRefreshableView();
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 30);
        assertEquals("500", ((TextView) bar.findViewById(R.id.tv_score)).getText().toString());

        StubServer.stop();
        try {
            // Asks for the last view again, as at first page, so the next-page load runs while the
            // server is down and shows the error view.
            grid.getAdapter().getView(29, null, grid);
            Waits.until(() -> store.findViewById(R.id.network_load_error).getVisibility() == View.VISIBLE);
        } finally {
            StubServer.start();
        }
        // Retry reloads the failed page, bringing the grid to 35, and hides the error view again.
        store.findViewById(R.id.btn_retry).performClick();
        Waits.until(() -> grid.getAdapter().getCount() == 35);
        assertEquals(View.GONE, store.findViewById(R.id.network_load_error).getVisibility());
        assertEquals(View.VISIBLE, store.refreshView.getVisibility());

        StubServer.stop();
        try {
            store.refreshView.setRefreshing(false); // a pull, shown until its load ends
            WebPagesTest.pullDown(store.refreshView);
            // With the server down the pull's load fails, and the wait shows that the refreshing
            // state still ends.
            Waits.until(() -> !store.refreshView.isRefreshing());
        } finally {
            StubServer.start();
        }
    }

    /**
     * Logs in as bid 1001 through the static userInfo. Item 101 costs 300 points and any other id
     * costs 800. It opens the exchange screen, types the phone number and taps complete, leaving
     * the confirm dialog to the caller. From 500 points, 101 is affordable (500 - 300 = 200) and
     * 103 is not (800 > 500).
     */
    private LiumiActivity exchange(String itemId, String phone) throws Exception {
        PrivetixApplication.userInfo = new UserInfo2();
        PrivetixApplication.userInfo.bid = "1001";
        JSONObject item = new JSONObject().put("itemid", itemId).put("type", "5")
                .put("name", "101".equals(itemId) ? "移动流量 30M" : "电信流量 100M").put("price", "101".equals(itemId) ? 300 : 800);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiumiActivity.class)
                .putExtra("merchandiseInfo", new MerchandiseInfo(item));
        LiumiActivity screen = Robolectric.buildActivity(LiumiActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.liumi_edit_phone_number)).setText(phone);
        screen.findViewById(R.id.liumi_btn_complete).performClick();
        return screen;
    }

    private static TextView resultTitle() {
        // The result dialog appears only after the server answers, so the wait is for a dialog
        // that actually contains result_title.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.result_title) != null);
        return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_title);
    }

    @Test
    public void mobileDataExchangeLowersTheBalance() throws Exception {
        exchange("101", "13800138000");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange_confirm).performClick();
        assertEquals("兑换成功", resultTitle().getText().toString());
        // 500 - 300 = 200 for the 30M item.
        assertEquals(200, balance());
    }

    @Test
    public void exchangeWithTooFewPointsShowsTheFailure() throws Exception {
        exchange("103", "13300133000");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange_confirm).performClick();
        assertEquals("兑换失败", resultTitle().getText().toString());
        assertEquals("积分不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_content)).getText().toString());
        // A refused exchange leaves the device's 500 points untouched.
        assertEquals(500, balance());
    }

    @Test
    public void badPhoneNumberIsRefused() throws Exception {
        // A five-digit number is refused by a toast before any jifen.php request, so the count is
        // unchanged.
        int before = server.requests("/mobile/apps/jifen.php").size();
        exchange("101", "12345");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests("/mobile/apps/jifen.php").size());
    }

    private static void loadWallConfig() {
        // Robolectric records a started service without running it, so this creates the service
        // and calls onStartCommand by hand. It then waits until blockedNames holds dianjoy, which
        // shows that the wall config has been applied.
        WallDataService service = Robolectric.buildService(WallDataService.class).create().get();
        service.onStartCommand(new Intent(), 0, 1);
        Waits.until(() -> PrivetixApplication.blockedNames != null && PrivetixApplication.blockedNames.contains("dianjoy"));
    }

    @Test
    public void taskScreenShowsItsTabsFromTheWallConfig() {
        CreditsTaskActivity tasks = Robolectric.buildActivity(CreditsTaskActivity.class).setup().get();
        // Opening the task screen starts WallDataService, which is checked here before
        // loadWallConfig runs it.
        assertEquals(WallDataService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        loadWallConfig();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tabs' fragments are resumed by hand after switching to tab 3, so the first and
        // fourth tabs both load their lists.
        tasks.viewPager.setCurrentItem(3);
        tasks.fragments.get(0).onResume();
        tasks.fragments.get(3).onResume();
        Waits.until(() -> "500".equals(tasks.totalText.getText().toString()));
        ListView taskList = (ListView) tasks.fragments.get(0).getView();
        // The first tab lists two walls from the config, each shown as its name, two spaces and
        // its points (0 here).
        assertEquals(2, taskList.getAdapter().getCount());
        assertEquals("万普积分墙  0", taskList.getAdapter().getItem(0));
        assertEquals("每日完成任务即可获得积分，积分可兑换流量和礼包。",
                ((ListView) tasks.fragments.get(3).getView()).getAdapter().getItem(0));

        // pushCount is static, so it is set to 1 only for this check and put back to 0 at the end
        // to keep other tests unaffected.
        PrivetixApplication.pushCount = 1;
        tasks.updateRightIcon();
        tasks.titleBar.findViewById(R.id.ibtn_right).performClick();
        assertEquals("积分将于每年年底清零，请及时兑换。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_credits_expireTip)).getText().toString());
        PrivetixApplication.pushCount = 0;
    }

    @Test
    public void complaintNamesTheWallsAndReachesTheServer() {
        loadWallConfig();
        ComplainActivity2 form = Robolectric.buildActivity(ComplainActivity2.class).setup().get();
        RadioGroup walls = (RadioGroup) form.findViewById(R.id.frg);
        // The radio buttons follow the wall config in order. Checking the second one makes the
        // complaint name wall-youmi as its third parameter.
        assertEquals("万普积分墙", ((RadioButton) walls.getChildAt(0)).getText().toString());
        ((RadioButton) walls.getChildAt(1)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_in_complain_act)).setText("任务完成了没有积分");
        form.findViewById(R.id.btn_commit).performClick();

        Waits.until(form::isFinishing);
        // The last jifen.php request with action=complaint is this form's; get() fails the test if
        // none was sent.
        StubServer.Exchange sent = server.requests("/mobile/apps/jifen.php").stream()
                .filter(ex -> "complaint".equals(ex.param("action"))).reduce((a, b) -> b).get();
        assertEquals("wall-youmi", sent.param("third"));
        assertEquals("任务完成了没有积分", sent.param("content"));
    }

    @Test
    public void offerWallScreensStartAndFinishCleanly() {
        // Each offer-wall screen only has to set up and finish without throwing.
        for (Class<? extends Activity> wall : java.util.Arrays.asList(LmActivity.class, MiDiActivity.class)) {
            Activity screen = Robolectric.buildActivity(wall).setup().get();
            screen.finish();
            assertTrue(screen.isFinishing());
        }
    }
}
