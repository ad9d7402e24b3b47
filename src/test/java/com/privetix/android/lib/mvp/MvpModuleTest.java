/*
 * Robolectric tests walk the earn-coins module screen by screen against `StubServer`: the data
 * loader, the tabbed `MvpActivity`, the exchange confirmations, game detail with download, and the
 * personal zone. Robolectric does not launch started activities, so `next` takes the intent an
 * activity started and the test passes it to `start` itself. `login` signs in through
 * `LoginActivity`, which fills the shared `AppState.userInfo` whose coin count later steps read
 * and check. `waitFor` drives the main looper while server replies arrive, and the expected names,
 * counts and prices come from the server's data.
 */
package com.privetix.android.lib.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chance.v4.entity.MerchandiseInfo;
import com.chance.v4.fragment.HomeFragment;
import com.chance.v4.fragment.MakeMoneyFragment;
import com.chance.v4.fragment.MallFragment;
import com.chance.v4.util.AppState;
import com.privetix.android.lib.mvp.activity.ConfirmRealEntityExchange2ndActivity;
import com.privetix.android.lib.mvp.activity.ConfirmRealEntityExchangeActivity;
import com.privetix.android.lib.mvp.activity.ConfirmVirtualEntityExchangeActivity;
import com.privetix.android.lib.mvp.activity.DataLoaderActivity;
import com.privetix.android.lib.mvp.activity.GameDetailActivity;
import com.privetix.android.lib.mvp.activity.LoginActivity;
import com.privetix.android.lib.mvp.activity.MvpActivity;
import com.privetix.android.lib.mvp.activity.MyExchangeActivity;
import com.privetix.android.lib.mvp.activity.MyGameActivity;
import com.privetix.android.lib.mvp.activity.MyMissionActivity;
import com.privetix.android.lib.mvp.activity.RuleActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The earn-coins module against the games server stand-in, screen by screen as the module hands over. */
@RunWith(RobolectricTestRunner.class)
public class MvpModuleTest {

    @BeforeClass
    public static void server() {
        // Later calls to `StubServer.start()` in this class return a server whose request log the
        // tests read, and the reload test restarts it after stopping it.
        StubServer.start();
    }

    /**
     * Runs up to 500 rounds. Each round runs pending main-looper work, checks the condition and,
     * if it is unmet, sleeps 20 ms on a latch that is never counted down, which gives roughly ten
     * seconds before it fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            met = done.getAsBoolean();
            new CountDownLatch(1).await(met ? 0 : 20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", met);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // `setup()` drives the activity through create, start, resume and visible, so its views
        // exist and its first loads have begun.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent next(Activity from) throws InterruptedException {
        // The one-element array lets the lambda hand out the intent. `getNextStartedActivity`
        // removes each intent as it returns it, so successive calls give successive launches.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * Returns the visible texts of the latest dialog, each followed by `|`. There must be a
     * dialog, or `getWindow` is called on null.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Walks the view tree depth first and records only `TextView`s that are shown; buttons count
     * too because they extend `TextView`.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * Matches the fragment's exact class. The home tab keeps its list in `lv_tab_items` and every
     * other tab in `lv_mvp_list`, and an `AssertionError` follows if no such fragment is attached.
     */
    static ListView tab(MvpActivity mvp, Class<?> tab) {
        for (Fragment f : mvp.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                return (ListView) f.getView().findViewById(tab == HomeFragment.class ? R.id.lv_tab_items : R.id.lv_mvp_list);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Every test account uses the password 123456. The login activity finishing is taken as the
     * sign that login succeeded.
     */
    static void login(String account) throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_email, account);
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * Turns an id such as "m2" into index 1 of the server's `merchandise` array: `substring(1)`
     * gives "2", minus one. The element is passed through its JSON text to build an `org.json`
     * object for `MerchandiseInfo`.
     */
    static Intent merchandise(String id) throws Exception {
        JSONObject json = new JSONObject(StubServer.data("games.json").getAsJsonObject().getAsJsonArray("merchandise")
                .get(Integer.parseInt(id.substring(1)) - 1).toString());
        return new Intent().putExtra("MerchandiseInfo", new MerchandiseInfo(json)).putExtra("appId", "app7");
    }

    @Test
    public void loaderPreloadsThePagesAndOpensTheModuleHome() throws Exception {
        DataLoaderActivity loader = start(DataLoaderActivity.class, new Intent());
        // The loader starts the module home on its own once the pages are loaded, and it finishes
        // itself.
        Intent main = next(loader);
        assertEquals(MvpActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(loader.isFinishing());

        MvpActivity mvp = start(MvpActivity.class, main);
        ListView home = tab(mvp, HomeFragment.class);
        waitFor(() -> home.getAdapter().getCount() == 3);
        assertEquals("星际矿工", home.getAdapter().getItem(0));
        ListView money = tab(mvp, MakeMoneyFragment.class);
        // This is asserted without waiting, because the loader has already loaded this tab's page.
        assertEquals(5, money.getAdapter().getCount());
    }

    @Test
    public void loaderShowsTheErrorAfterFailedRoundsAndReloads() throws Exception {
        // With the server down, the loader's rounds fail and it shows its error view. The
        // `finally` block restarts the server so that later tests can reach it.
        StubServer.stop();
        try {
            DataLoaderActivity loader = start(DataLoaderActivity.class, new Intent());
            View error = loader.findViewById(R.id.rl_data_loading_error);
            waitFor(error::isShown);
            StubServer.start();
            loader.findViewById(R.id.btn_data_reload).performClick();
            // The error view is hidden at once on click, before the reload has finished.
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(MvpActivity.class.getName(), next(loader).getComponent().getClassName());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void realGoodsExchangeInTwoStepsSpendsCoinsAndIsListed() throws Exception {
        // Logs in first, because the exchange spends coins from `AppState.userInfo`.
        login("10001");
        int coins = Integer.parseInt(AppState.userInfo.coinCount);
        // The module receives its app id under the key `appid`, and the check below expects it to
        // come back as the `appId` request parameter.
        MvpActivity mvp = start(MvpActivity.class, new Intent().putExtra("appid", "app9"));
        mvp.findViewById(R.id.rb_mall_page).performClick();
        ListView mall = tab(mvp, MallFragment.class);
        waitFor(() -> mall.getAdapter().getCount() == 3);
        mall.performItemClick(null, 0, 0);
        Intent step1 = next(mvp);
        assertEquals(ConfirmRealEntityExchangeActivity.class.getName(), step1.getComponent().getClassName());

        ConfirmRealEntityExchangeActivity first = start(ConfirmRealEntityExchangeActivity.class, step1);
        type(first, R.id.et_receiver_name, "张三");
        type(first, R.id.et_receiver_phone, "13800138000");
        type(first, R.id.et_address, "北京市海淀区1号");
        first.findViewById(R.id.btn_ok).performClick();
        Intent step2 = next(first);

        ConfirmRealEntityExchange2ndActivity second = start(ConfirmRealEntityExchange2ndActivity.class, step2);
        second.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> dialogText().contains("兑换成功"));
        // The first mall item costs 500 coins, which are deducted from the local user info after
        // success.
        assertEquals(coins - 500, Integer.parseInt(AppState.userInfo.coinCount));
        StubServer.Exchange sent = StubServer.start().requests("/zuihuiwan/apps/user.php").stream()
                .filter(e -> "exchange".equals(e.param("action"))).reduce((a, b) -> b).get();
        assertEquals("13800138000", sent.param("phone"));
        assertEquals("app9", sent.param("appId"));

        MyExchangeActivity orders = start(MyExchangeActivity.class, new Intent());
        ListView list = (ListView) orders.findViewById(R.id.lv_my_exchange);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("充电宝", ((com.chance.v4.model.ExchangeRecord) list.getAdapter().getItem(1)).name);
    }

    @Test
    public void stepTwoRefusesABadPhoneAndAnEmptyField() throws Exception {
        login("10001");
        // The receiver fields come in as extras. "12345" is not a valid phone number, so the first
        // click must be refused.
        Intent intent = merchandise("m1").putExtra("receiverName", "李四").putExtra("receiverPhone", "12345")
                .putExtra("receiverAddress", "上海");
        // The request count is taken before any click, so the later comparison shows that neither
        // refusal reached the server.
        int sent = StubServer.start().requests("/zuihuiwan/apps/user.php").size();
        ConfirmRealEntityExchange2ndActivity second = start(ConfirmRealEntityExchange2ndActivity.class, intent);
        View ok = second.findViewById(R.id.btn_ok);
        ok.performClick();
        // Validation happens synchronously on click: the dialog is already there and the button
        // stays enabled.
        assertTrue(dialogText().contains("请输入正确的手机号码!"));
        assertTrue(ok.isEnabled());

        type(second, R.id.et_receiver_phone, "13900139000");
        // An address of a single space is refused in the same way as an empty field.
        type(second, R.id.et_address, " ");
        ok.performClick();
        assertTrue(dialogText().contains("资料未完善"));
        // This gives any stray asynchronous request 100 ms to arrive before the count is compared.
        new CountDownLatch(1).await(100, TimeUnit.MILLISECONDS);
        assertEquals(sent, StubServer.start().requests("/zuihuiwan/apps/user.php").size());
    }

    @Test
    public void virtualExchangeShowsTheCardAndTooFewCoinsAreRefused() throws Exception {
        login("10001");
        ConfirmVirtualEntityExchangeActivity virtual = start(ConfirmVirtualEntityExchangeActivity.class, merchandise("m2"));
        TextView name = (TextView) virtual.findViewById(R.id.tv_merchandise_name);
        waitFor(() -> name.getText().toString().equals("商品：话费充值卡"));
        ConnectivityManager cm = (ConnectivityManager) virtual.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the click only shows a toast and leaves the button enabled; the
        // saved network info is restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        virtual.findViewById(R.id.btn_ok).performClick();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertTrue(virtual.findViewById(R.id.btn_ok).isEnabled());
        shadowOf(cm).setActiveNetworkInfo(online);
        virtual.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("密码"));
        // The success dialog shows the card number in groups of four digits.
        assertTrue(dialogText().matches(".*兑换成功.*1300 0001 234\\d.*"));

        // This account's 20 coins are too few for the card. After the server refuses, the button
        // is enabled again and the balance is unchanged.
        login("poor@example.com");
        virtual = start(ConfirmVirtualEntityExchangeActivity.class, merchandise("m2"));
        View ok = virtual.findViewById(R.id.btn_ok);
        ok.performClick();
        waitFor(ok::isEnabled);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals("20", AppState.userInfo.coinCount);
    }

    @Test
    public void gameDetailDownloadsTheGameAndTheFinishedApkIsInstalled() throws Exception {
        GameDetailActivity detail = start(GameDetailActivity.class, new Intent().putExtra("appId", "101"));
        ListView list = (ListView) detail.findViewById(R.id.pslv_game_detail);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(list.isShown());
        detail.findViewById(R.id.btn_game_detail_play).performClick();

        DownloadManager dm = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // Index 0 is the first request queued with the download manager, and its id 0 is the one
        // the completion broadcast below names.
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals("http://m.games.example/download/starminer.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request successful and then broadcasting completion, scoped to this package,
        // triggers the install.
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(detail.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        // The install activity is started from the application context, so it is read from the
        // application's shadow.
        Intent install = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("com.example.starminer.apk"));
    }

    @Test
    public void myZoneOpensMyGamesAndTheRules() throws Exception {
        login("10001");
        MvpActivity mvp = start(MvpActivity.class, new Intent());
        // Page index 3 is the personal zone, whose entries open the games and rules screens.
        mvp.selectPage(3);
        shadowOf(Looper.getMainLooper()).idle();
        mvp.findViewById(R.id.tv_zone_game).performClick();
        MyGameActivity games = start(MyGameActivity.class, next(mvp));
        // The list is nested inside the pager of `MyGameActivity`, so the pager is looked up
        // first.
        ListView money = (ListView) games.findViewById(R.id.vp_money_fragment).findViewById(R.id.lv_mvp_list);
        waitFor(() -> money.getAdapter().getCount() == 3);

        mvp.findViewById(R.id.tv_zone_rule).performClick();
        RuleActivity rules = start(RuleActivity.class, next(mvp));
        TextView text = (TextView) rules.findViewById(R.id.tv_rule);
        waitFor(text::isShown);
        assertTrue(text.getText().toString().contains("1.下载并试玩游戏"));
    }

    @Test
    public void myMissionsComeInPages() throws Exception {
        login("10001");
        MyMissionActivity missions = start(MyMissionActivity.class, new Intent());
        ListView list = (ListView) missions.findViewById(R.id.lv_my_exchange);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        // The title bar's rule view acts as the collect button here and hides itself after
        // collecting.
        View collect = missions.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_bar_rule);
        assertTrue(collect.isShown());
        int coins = Integer.parseInt(AppState.userInfo.coinCount);
        collect.performClick();
        waitFor(() -> !collect.isShown());
        // Collecting adds two rewards, 120 and 110 coins, to the balance.
        assertEquals(coins + 120 + 110, Integer.parseInt(AppState.userInfo.coinCount));
        // `onLoad2` fetches the next page: 12 items become 14. A second call finds no more items
        // and only toasts.
        missions.onLoad2();
        waitFor(() -> list.getAdapter().getCount() == 14);
        missions.onLoad2();
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, list.getAdapter().getCount());
    }
}
