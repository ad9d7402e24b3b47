/*
 * Sets up process-wide state when the app starts: plugin hooks, caches, the user agent, screen
 * size, push handling, the image loader, sharing and statistics, then an automatic login when a
 * recent one was recorded. Most settings live in public static fields that other screens read
 * directly, such as endpoint URLs, screen metrics, user info, download maps and allow-lists. Push
 * messages are parsed by handlePushMessage according to their "action" code, and each branch ends
 * in showPushNotification, which builds a back stack and posts a notification with a fresh id.
 * loginWithAccount hands this instance to its callback; recordAccount stores the credentials and a
 * timestamp that autoLoginIfRecent reads on the next start. attachBaseContext runs before
 * onCreate, so plugin installation comes before everything set up in onCreate.
 */
package com.privetix.android.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.activity.PrivetixSplashActivity;
import com.privetix.android.activity.AuthorActivity;
import com.privetix.android.activity.ChannelActivity;
import com.privetix.android.activity.IdolActivity;
import com.privetix.android.activity.LieyouActivity;
import com.privetix.android.activity.MainActivity_RadioTab;
import com.privetix.android.activity.NormalWebActivity;
import com.privetix.android.apkdownload.DownloadTask;
import com.privetix.android.entity.AppConfig;
import com.privetix.android.entity.RadioTab;
import com.privetix.android.entity.UserInfo2;
import com.chance.v4.cache.DiskCache;
import com.chance.v4.common.BeiduoWall;
import com.chance.v4.common.CacheManager;
import com.chance.v4.common.DownloadReporter;
import com.chance.v4.common.PluginChecker;
import com.chance.v4.common.PluginUtils;
import com.chance.v4.display.QueueType;
import com.chance.v4.display.ScaleType;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.imageloader.DisplayOptions;
import com.chance.v4.imageloader.ImageLoaderConfig;
import com.chance.v4.imageloader.ImageLoader;
import com.chance.v4.naming.CacheFileNameGenerator;
import com.chance.v4.push.PushMessage;
import com.chance.v4.request.RequestParams;
import com.chance.v4.stats.Tracker;
import com.chance.v4.util.AppInitializer;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.FeatureConfig;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.LoginManager;
import com.chance.v4.util.Logger;
import com.chance.v4.util.Md5Utils;
import com.morgoo.droidplugin.PluginHelper;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivetixApplication extends Application {
    private static final String TAG = "PrivetixApplication";
    /** Package of the push targets, named (not linked) while their screens are out of the build. */
    public static final String NUMDATA_URL = "http://www.videoportal.example/mobile/apps/home_action-numdata";
    public static final String LOGIN_URL = "http://m.videoportal.example/login.php?action=login&comouterTime=1&keeplogin=1";
    public static final String USER_CHECK_URL = "http://www.videoportal.example/bus/urs/usercheck.php?metadata=";
    public static final String SIGNUP_URL = "http://www.videoportal.example/api/mobile.php?action=signup";
    public static final String TOP_URL = "http://www.videoportal.example/api/top.php?key=YOUR_USER_API_KEY";
    public static final String SEARCH_URL = "http://so.videoportal.example/api/search.php";
    /**
     * Ten seconds in milliseconds (10,000).
     */
    public static final int REQUEST_TIMEOUT = 10 * 1000;
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    public static final String LETV_URL = "http://api.letvcloud.com/gpc.php?";
    public static final String GUIDE_URL = "http://so.videoportal.example/guideMobile.txt";
    public static final int NOTIFY_CODE_12 = 12;
    public static final int NOTIFY_CODE_13 = 13;
    public static final int NOTIFY_CODE_14 = 14;
    public static final int NOTIFY_CODE_15 = 15;
    public static final String RADIO_IDOL_VIDEO_URL = "http://m.videoportal.example/mobile/apps/video_action-idolVideo";
    /**
     * Stays null until onCreate runs, and also in processes where onCreate returns early at the
     * plugin skip check.
     */
    public static Context appContext;
    /**
     * Assigned in onCreate to the framework-created application; getInstance only builds its own
     * object if it is called before that.
     */
    private static PrivetixApplication instance;
    public static UserInfo2 userInfo;
    public static AppConfig appConfig;
    public static boolean isDebugEnabled;
    public static String userAgent;
    public static String appVersion;
    public static int screenHeight;
    public static int screenWidth;
    public static int screenDensityDpi;
    public static float screenDensity;
    public static final String GAME_ID_KEY = "gameId";
    public static final String PAGE_KEY = "page";
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static DisplayOptions imageOptions;
    public static DisplayOptions avatarOptions;
    public static final String SEND_FLOWER_URL = "http://www.videoportal.example/bus/property/sendFlower.php";
    public static final String REWARD_URL = "http://www.videoportal.example/app/www/apps/getReward.php";
    public static final String PAIDAN_URL = "http://www.videoportal.example/apps/paidan.php";
    public static final String PAIDAN_LIST_URL = "http://www.videoportal.example/mobile/apps/home_action-paidanList.html";
    public static final String SUBSCRIBE_URL = "http://www.videoportal.example/apps/subscribe.php";
    public static final String COMMENT_URL = "http://www.videoportal.example/bus/comment/insert.php";
    /** The author's videos: with &bid=, &gameid= and &assetid=. */
    public static final String CARD_INFO_URL = "http://www.videoportal.example/api/videoportalApp.php?action=userVideo";
    public static final String CARD_URL = "http://www.videoportal.example/api/videoportalApp_action-getCardById" +
            "_key-YOUR_APP_API_KEY_cid-";
    public static int defaultAction = -1;
    public static boolean stateFlag = false;
    /**
     * Read through getScaleFactor, which puts it back to 0.9 whenever it has become zero or
     * negative.
     */
    private static float DEFAULT_SCALE = 0.9f;
    public static int imageMaxWidth = 200;
    public static int imageMaxHeight = 200;
    /**
     * Starting value for notification ids; nextNotifyId hands out 7777, then 7778, and so on, one
     * per posted push notification.
     */
    public static int notifyIdSeed = 7777;
    /**
     * The trailing %d takes a page number through String.format; the search URLs below use the
     * same pattern.
     */
    public static String topVideoUrl = "http://www.videoportal.example/api/videoportalApp.php?action=top&key=YOUR_APP_API_KEY" +
            "&gameId=1063&menuid=1&type=click&time=day&page=%d";
    public static String searchMenu2Url = "http://www.videoportal.example/api/videoportalApp.php?action=searchVideo&menuid=2&gameid=1063"
            + "&keyword=%E6%B7%B1%E6%B8%8A%E7%88%86%E7%B2%89&key=YOUR_APP_API_KEY&page=%d";
    public static String searchMenu3Url = "http://www.videoportal.example/api/videoportalApp.php?action=searchVideo&menuid=3&gameid=1063"
            + "&keyword=PK+DNF&key=YOUR_APP_API_KEY&page=%d";
    public static String searchMenu4Url = "http://www.videoportal.example/api/videoportalApp.php?action=searchVideo&menuid=4&gameid=1063" +
            "&keyword=%E5%88%B7%E5%9B%BE+%E7%AB%9E%E9%80%9F+DNF&key=YOUR_APP_API_KEY&page=%d";
    public static String searchMenu5Url = "http://www.videoportal.example/api/videoportalApp.php?action=searchVideo&menuid=5&gameid=1063" +
            "&keyword=%E6%94%BB%E7%95%A5+%E8%A7%A3%E8%AF%B4+DNF&key=YOUR_APP_API_KEY&page=%d";
    public static String userCardUrl =
            "http://www.videoportal.example/api/user.php?action=card&key=YOUR_USER_API_KEY";
    public static String keywordsUrl =
            "http://www.videoportal.example/api/videoportalApp.php?action=keywords&key=YOUR_APP_API_KEY&appid=4";
    public static String tab1BaseUrl;
    public static String tab2BaseUrl;
    public static String tab3BaseUrl;
    public static String tab4BaseUrl;
    public static String tab5BaseUrl;
    public static String menuUrl =
            "http://www.videoportal.example/api/videoportalApp.php?action=menu&key=YOUR_APP_API_KEY&appid=1";
    public static String userName;
    /**
     * Set in onCreate to the external storage root followed by "/Download/".
     */
    public static String downloadDir = null;
    /** The APK downloads under way and their notifications, by download id. */
    public static Map<String, DownloadTask> downloadTasks = new ConcurrentHashMap<String, DownloadTask>();
    public static Map<String, Notification> downloadNotifications = new ConcurrentHashMap<String, Notification>();
    public static boolean isOffline = false;
    /**
     * Maps a page URL to a script URL ending in "?"; filled by initQueryUrlMap and addUrlAndJs,
     * and a plain HashMap with no locking.
     */
    public static HashMap<String, String> urlToJsMap = new HashMap();
    /**
     * True only on the first onCreate after install, because onCreate writes false to the
     * preference right after reading it.
     */
    public static boolean isFirstTimeStart = false;
    public static long lastOpenTime = 0;
    public static String appInitUrl = null;
    public static String[] defaultWallParams = new String[]{"0", "0", "whc", "0", "0", "khc", "100", "50"};
    public static float offsetValue = 0f;
    public static String appName = "videoportal";
    /**
     * Zero means no code has been drawn yet; getRandomCode draws once and keeps the result for the
     * life of the process.
     */
    static int randomCode = 0;
    public static boolean switchFlag = false;
    /**
     * When this is true at the time onCreate runs, the automatic login is skipped.
     */
    static boolean isUpdating = false;
    public static boolean isQQLogin = false;
    public static int countValue = 0;
    public static String appId = "4";
    public static String appVersionCode = "1106";
    public static boolean isWallEnabled = false;
    public static ArrayList<RadioTab> radioTabList = new ArrayList();
    public static boolean isSplashShown = false;
    public static int lastPageIndex = 0;
    /**
     * Checked by exact string equality in isInAllowedUrls and isInAllowedJs; both lists start
     * empty.
     */
    public static ArrayList<String> allowedUrls = new ArrayList();
    public static ArrayList<String> allowedJs = new ArrayList();
    public static int pushCount = 0;
    public static String serverEnv = "testing";
    public static String cachedValueA;
    public static String cachedValueB;
    public static UMSocialService socialService;
    public Activity currentActivity = null;
    /**
     * Both handlers are built when the application object is constructed and receive it, so they
     * can call back into handlePushMessage and the related methods.
     */
    UmengMessageHandler messageHandler = new PushMessageHandler(this);
    UmengNotificationClickHandler clickHandler = new NotificationClickHandler(this);
    private PushAgent pushAgent;
    /**
     * Created in onCreate and released in onTerminate.
     */
    public PlayerState pageCache = null;
    public static List<String> blockedNames;

    /**
     * Always returns the scale value; the screen check only refreshes the cached metrics, so other
     * callers see real sizes, and does not change the result.
     */
    public static float getScaleFactor() {
        if (DEFAULT_SCALE <= 0) {
            DEFAULT_SCALE = 0.9f;
        }
        if (screenHeight < 1 || screenWidth < 1) {
            getInstance().updateScreenMetrics();
        }
        return DEFAULT_SCALE;
    }

    /**
     * Post-increment: it returns the current seed and then advances it, so the first call gives
     * 7777 and the next 7778.
     */
    public static int nextNotifyId() {
        return notifyIdSeed++;
    }

    /**
     * The method is synchronized on the class, and the inner block locks the same class monitor,
     * so the lock is taken twice on one thread. Before onCreate assigns the real instance, it
     * constructs a new application with no base context attached.
     */
    public static synchronized PrivetixApplication getInstance() {
        synchronized (PrivetixApplication.class) {
            if (instance == null) {
                instance = new PrivetixApplication();
            }
        }
        return instance;
    }

    /**
     * Seeds fixed page-to-script pairs; calling it again rewrites the same keys with the same
     * values.
     */
    public static void initQueryUrlMap() {
        Logger.debug("initqueryUrlAndJs", "initqueryUrlAndJs");
        urlToJsMap.put("http://cf.qq.com/web201105/gameinfo.shtml", "http://www.videoportal" +
                ".example/app/www/templates/zt/2014/sgzs-1/js/b.js?");
        urlToJsMap.put("http://cha.17173.com/dnf/?vid=zqnav", "http://www.videoportal" +
                ".example/app/www/templates/common/cxjs/DNF/database.js?");
        urlToJsMap.put("http://zq.17173.com/dnf/85mnq/dnf.17173.com/s/jnmn/qs.html", "http://www.videoportal" +
                ".example/app/www/templates/common/cxjs/DNF/jdmnq.js?");
        urlToJsMap.put("http://lolbox.duowan.com/playerSearch_baidu.php", "http://www.videoportal" +
                ".example/app/www/templates/common/cxjs/LOL/lol01.js?");
        urlToJsMap.put("http://lol.duowan.com/s/s4/index.html", "http://www.videoportal" +
                ".example/app/www/templates/common/cxjs/LOL/lol02.js?");
    }

    /**
     * Skips the pair when either string is null or empty. It appends "?" when it is missing, so
     * "x.js" is stored as "x.js?", the same form as the seeded entries. An existing entry for the
     * URL is replaced.
     */
    public static void addUrlAndJs(String url, String js) {
        if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(js))) {
            Logger.debug("checkJs", "addUrlAndJs");
            if (!js.endsWith("?")) {
                js += "?";
            }
            urlToJsMap.put(url, js);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The plugin hook runs before the skip check, so it happens even in processes that return
        // early below.
        if (PluginChecker.isEnabled()) {
            // 插件框架的 Application 初始化
            PluginHelper.getInstance().applicationOnCreate(getBaseContext(), getPackageName());
        }
        // When this returns, none of the initialization below runs in this process, so instance,
        // appContext and pageCache stay unset here.
        if (PluginUtils.shouldSkipInit(this)) {
            return;
        }
        Logger.debug(TAG, "onCreate");
        // A failure in either cache setup is logged and startup continues.
        try {
            CacheManager.getInstance().init(this);
            BeiduoWall.getInstance().init(this);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.warn(TAG, "e == " + e.toString());
        }
        instance = this;
        appContext = getApplicationContext();
        SharedPreferences localSharedPreferences = getSharedPreferences(getPackageName(), 0);
        // Read first, then overwritten with false; commit writes synchronously, so the next launch
        // reads false.
        isFirstTimeStart = localSharedPreferences.getBoolean("IS_APP_FIRST_TIME_START", true);
        localSharedPreferences.edit().putBoolean("IS_APP_FIRST_TIME_START", false).commit();

        // Drops as many leading characters from the url_scheme string as "xifen" has (five) and
        // lowercases the rest. For example, "xifenAbc" gives "
        // videoportal/Android/xifen/android_abc/v(label)". A scheme shorter than five characters
        // makes substring throw.
        userAgent = (" videoportal/Android/xifen/android_" +
                getResources().getString(R.string.url_scheme).substring("xifen"
                        .length()).toLowerCase() + "/v(" + DeviceInfo.getVersionLabel(this) + ")");
        Logger.debug(TAG, "userAgent == " + userAgent);
        initQueryUrlMap();
        appVersion = DeviceInfo.getAppVersion(this);
        downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";
        // Measures the screen before any screen reads the size fields.
        updateScreenMetrics();
        pageCache = new PlayerState();
        // With the default appId "4" this gives ".../appInit_appid-4.html".
        appInitUrl = "http://m.videoportal.example/mobile/apps/appInit_appid-" + appId + ".html";
        AppInitializer.init();
        initPush();
        // autoLoginIfRecent posts asynchronously, so onCreate continues without waiting for the
        // login result.
        if (!isUpdating) {
            autoLoginIfRecent();
        }
        // Hands the resource package name to the sharing library, taken from the package of a
        // known resource id.
        ResContainer.setPackageName(getResources().getResourcePackageName(R.id
                .used_for_package_name_retrieval));
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Runs after isFirstTimeStart has been read above, because the thread count depends on it.
        initImageLoader();
        if (userInfo != null) {
            Logger.debug(TAG, userInfo.toString());
        }
        DownloadReporter.getInstance().init(this);
        Tracker.init(this, PrivetixApplication.appId);
    }

    private void initImageLoader() {
        // A first start uses 4 loader threads; later starts use 6.
        boolean firstInstall = isFirstTimeStart;
        int threadNum = firstInstall ? 4 : 6;
        ImageLoaderConfig.ImageLoaderConfigBuilder builder = new ImageLoaderConfig
                .ImageLoaderConfigBuilder(this);
        // The disk cache holds 100 * 1024 * 1024 = 104,857,600 bytes, and images are capped at
        // 480x800. The LIFO queue serves the newest requests first, so images just scrolled into
        // view load before older ones.
        builder.threadPriority(-2)
                .denyMultipleSizes()
                .fileNameGenerator(new CacheFileNameGenerator())
                .diskCache(new DiskCache())
                .diskCacheSize((100 * 1024) * 1024).maxImageSize(480, 800)
                .threadPoolSize(threadNum).queueType(QueueType.LIFO);
        ImageLoaderConfig config = builder.build();
        ImageLoader.getInstance().init(config);
        // One drawable stands in for the loading, empty-URI and failed states, and images are
        // stretched to fill their view.
        PrivetixApplication.imageOptions = new DisplayOptions.DisplayOptionsBuilder()
                .loadingImage(R.drawable
                        .big_default_photo).emptyUriImage(R.drawable
                        .big_default_photo).failImage(R.drawable
                        .big_default_photo).scaleType(ScaleType
                        .EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(true).build();
        // Same caching as imageOptions, with the avatar placeholder and no scale type set.
        PrivetixApplication.avatarOptions = new DisplayOptions.DisplayOptionsBuilder()
                .loadingImage(R.drawable
                        .userpic_default_photo).emptyUriImage(R.drawable
                        .userpic_default_photo).failImage(R.drawable
                        .userpic_default_photo).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Stores the pixel sizes for the current configuration, so the width and height swap when the
     * device is rotated and this is called again.
     */
    public void updateScreenMetrics() {
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        screenDensityDpi = metrics.densityDpi;
        screenDensity = metrics.density;
        Logger.warn(TAG, "PrivetixApplication.screenWidth == " + screenWidth);
        Logger.warn(TAG, "PrivetixApplication.screenHeight == " + screenHeight);
    }

    /**
     * Requests only when the plugin-wall feature flag is on and app init has been reported as
     * successful.
     */
    public void refreshWallConfig() {
        if (FeatureConfig.getInstance().enablePluginWall && HttpUtils.isAppInitOk(appContext)) {
            requestWallConfig();
        }
    }

    /**
     * Called from onCreate; until it runs, incoming pushes have no message or click handler
     * attached.
     */
    private void initPush() {
        FeedbackPush.getInstance(this).init(true);
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);
        pushAgent.setMessageHandler(messageHandler);
        pushAgent.setNotificationClickHandler(clickHandler);
    }

    /**
     * message.custom must be a JSON object string, otherwise the JSONException reaches the caller.
     * A missing "action" defaults to 1, the splash screen, and actions other than 1 to 6 and 8
     * post nothing. "remind" defaults to 0, which means no sound, vibration or lights.
     */
    void handlePushMessage(Context context, PushMessage message) throws JSONException {
        JSONObject extra = new JSONObject(message.custom);
        int action = extra.optInt("action", 1);
        String title = extra.optString("title");
        String content = extra.optString("content");
        int style = extra.optInt("remind");
        Intent intent;
        String vid;
        String memo;
        String uid;
        String transUrl;
        switch (action) {
            case 1:
                //启动页
                intent = new Intent(context, PrivetixSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showPushNotification(context, intent, PrivetixSplashActivity.class, title, content, style, message);
                break;
            // "data" carries the game id and "memo" the screen title.
            case 2:
                //频道
                String gameId = extra.optString("data");
                memo = extra.optString("memo");
                intent = new Intent(context, ChannelActivity.class);
                intent.putExtra("gameId", gameId);
                intent.putExtra("title", memo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showPushNotification(context, intent, ChannelActivity.class, title, content, style, message);
                break;
            // The notification is posted later by CardLoadTask on a background thread, not here.
            case 3:
                //跳转到卡片详情页
                vid = extra.optString("data");
                loadCardById(context, vid, title, content, style, message);
                break;
            case 4:
                //跳转到作者页
                uid = extra.optString("data");
                String name = extra.optString("memo");
                transUrl = "http://m.videoportal.example/mobile/home_action-card_bid-" + uid + ".html?from=android&videoportalMobile=1";
                intent = new Intent(context, AuthorActivity.class);
                intent.putExtra("bid", uid);
                intent.putExtra("baseUrl", transUrl);
                intent.putExtra("title", name);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showPushNotification(context, intent, com.privetix.android.activity.LieyouActivity.class,
                        title, content, style, message);
                break;
            case 5:
                //跳转到猎游或网页
                String url = extra.optString("data");
                // Only the memo value "lieyou" selects LieyouActivity; any other memo, including
                // an empty one, opens the generic web screen.
                if ("lieyou".equals(extra.optString("memo"))) {
                    intent = new Intent(context, LieyouActivity.class);
                    intent.putExtra("baseUrl", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    showPushNotification(context, intent, LieyouActivity.class, title, content, style, message);
                } else {
                    intent = new Intent(context, NormalWebActivity.class);
                    intent.putExtra("firstUrl", url);
                    intent.putExtra("title", "详情");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    showPushNotification(context, intent, NormalWebActivity.class, title, content, style, message);
                }
                break;
            case 6:
                //跳转浏览器
                String weburl = extra.optString("data");
                openInBrowser(context, weburl, MainActivity_RadioTab.class, title, content, style, message);
                break;
            case 8:
                //跳转到偶像页，用户为已绑定的账号
                String songer = getSharedPreferences(getPackageName(), 0).getString("signin_bind_account", "");
                intent = new Intent(context, IdolActivity.class);
                intent.putExtra("user", songer);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showPushNotification(context, intent, IdolActivity.class, title, content, style, message);
                break;
        }
    }

    /**
     * The back stack is built from the given activity's declared parents. When no app can handle
     * the URL, a toast is shown instead of a notification.
     */
    private void openInBrowser(Context context, String weburl, Class<?> cls, String title, String content, int style, PushMessage message) {
        try {
            Intent ie = new Intent();
            ie.setAction("android.intent.action.VIEW");
            ie.setData(Uri.parse(weburl));
            if (ie.resolveActivity(context.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
            showPushNotification(context, ie, cls, title, content, style, message);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds CARD_URL + vid + ".html" and starts a new thread for each such message, so the
     * network call stays off the caller's thread.
     */
    private void loadCardById(final Context context, String vid, final String title, final String content, final int style, final PushMessage message) {
        final String transUrl = CARD_URL + vid + ".html";
        Logger.debug(TAG, transUrl);
        new Thread(new CardLoadTask(this, transUrl, context, title, content, style, message)).start();
    }

    final boolean isUserLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }

    /**
     * The notification id is also the PendingIntent request code, so each notification gets its
     * own PendingIntent. FLAG_UPDATE_CURRENT therefore never overwrites the extras of an earlier
     * notification.
     */
    void showPushNotification(Context context, Intent intent, Class<?> cls, String title, String content, int style, PushMessage message) {
        intent.putExtra("fromPushMsgNotifi", true);
        intent.putExtra("msgData", message.getRaw().toString());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(intent);
        int notifyId = nextNotifyId();
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notifyId, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.logo);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setTicker(title);
        // remind 的位：1 声音，2 振动，4 呼吸灯
        if ((style & Notification.DEFAULT_LIGHTS) > 0) {
            mBuilder.setLights(Color.GREEN, 300, 1000);
        }
        if ((style & Notification.DEFAULT_VIBRATE) > 0) {
            // Alternating off and on durations in milliseconds: no delay, buzz 100, pause 200,
            // buzz 300, pause 400.
            mBuilder.setVibrate(new long[]{0, 100, 200, 300, 400});
        }
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();
        // Assigned after build and replacing any defaults rather than adding to them, so sound is
        // the only default that is set.
        if ((style & Notification.DEFAULT_SOUND) > 0) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        mNotificationManager.notify(notifyId, notification);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        this.pageCache.release();
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    /**
     * Math.random() lies in [0,1), so value*7+2 lies in [2,9) and the cast gives 2 to 8. The
     * result is never 0, so it is drawn only once.
     */
    public static int getRandomCode() {
        if (randomCode == 0)
            randomCode = (int) (Math.random() * 7 + 2);
        return randomCode;
    }

    /**
     * Removing an absent id does nothing; a null id throws, because both maps are
     * ConcurrentHashMaps.
     */
    public static void removeDownloadTask(String downloadId) {
        downloadTasks.remove(downloadId);
        downloadNotifications.remove(downloadId);
    }

    public static boolean isUpdating() {
        return isUpdating;
    }

    public static void setUpdating(boolean isUpdating) {
        PrivetixApplication.isUpdating = isUpdating;
    }

    public String getWallConfigUrl() {
        DeviceInfo.getDeviceId(this).replaceAll("-", "x");
        // For version "1.2" and appId "4" the URL becomes
        // ".../jifen_action-getConfig_appType-android_appId-4_appver-a1.2.html".
        String appver = "a" + DeviceInfo.getAppVersion(this);
        String url = "http://m.videoportal.example/mobile/apps/jifen_action-getConfig_appType-android" + "_appId-" +
                "" + appId + "_appver-" + appver + ".html";
        Logger.info(TAG, "configUrl == " + url);
        return url;
    }

    /**
     * Asynchronous GET with no parameters; WallConfigCallback receives this instance to act on the
     * reply.
     */
    public void requestWallConfig() {
        Logger.debug(TAG, "getPrivetixWallConfig()");
        String url = getWallConfigUrl();
        HttpClient2.get(url, null, new WallConfigCallback(this));
    }

    /**
     * Logs in only when the last run ended logged in and the stored login time is under seven days
     * old. A missing time defaults to 0, which always fails the age check.
     */
    public void autoLoginIfRecent() {
        Logger.warn(TAG, "checkTologin");
        SharedPreferences spf = this.getSharedPreferences(getPackageName(), 0);
        boolean isLoginedLastTime = spf.getBoolean("is_logined_last_time", false);
        long loginTime = spf.getLong("last_login_time", 0l);
        // Seven days is 604,800,000 ms, which fits in an int, so the int multiplication does not
        // overflow.
        boolean loginedInAWeek = System.currentTimeMillis() - loginTime < 7 * 24 * 60 * 60 * 1000;
        Logger.warn(TAG, "isLoginedLastTime == " + isLoginedLastTime);
        Logger.warn(TAG, "loginedInAWeek == " + loginedInAWeek);
        if (loginedInAWeek && isLoginedLastTime) {
            String account = spf.getString("login_account", "");
            String password = spf.getString("login_password", "");
            loginWithAccount(account, password);
        }
    }

    /**
     * Sends the MD5 of the password, but passes the plain password to LoginCallback, which can
     * then store it through recordAccount.
     */
    public void loginWithAccount(String account, String password) {
        Logger.warn(TAG, "login");
        RequestParams params = new RequestParams();
        params.put("user", account);
        // getBytes() uses the platform default charset, so the hash depends on it for non-ASCII
        // passwords.
        params.put("password", Md5Utils.md5(password.getBytes()));
        HttpClient2.post(LOGIN_URL, params, new LoginCallback(this, account, password));
    }

    /**
     * Writes the four keys read by autoLoginIfRecent; the fresh timestamp restarts the seven-day
     * window.
     */
    protected void recordAccount(Context context, String account, String password) {
        Logger.debug(TAG, "recordAccountToSharePre");
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString
                ("login_account", account).putString("login_password",
                password).putBoolean("is_logined_last_time", true).putLong("last_login_time", System
                .currentTimeMillis()).commit();
    }

    /**
     * Takes the last character of the "wvp" cookie, so "v3" gives "3". An empty value or a missing
     * cookie gives "0", and only the first "wvp" cookie is read.
     */
    protected String getVipLevel(Context context) {
        Logger.warn(TAG, "getVipLevel");
        List<Cookie> cookieList = HttpClient2.getCookies();
        for (Cookie cookie : cookieList) {
            if (cookie.getName().equals("wvp")) {
                String vipLevel = cookie.getValue();
                return vipLevel.isEmpty() ? "0" : vipLevel.charAt(vipLevel.length() - 1) + "";
            }
        }
        return "0";
    }

    protected void requestUserExtraInfo(Context context, String account, String
            uid, String password) {
        Logger.warn(TAG, "requestUserExtraInfo");
        String version = DeviceInfo.getAppVersion(context);
        // For uid "123" and version "1.2" this gives
        // ".../home_action-numdata_bid-123_appver-a1.2.html", which is NUMDATA_URL with the bid
        // and version appended.
        String address = "http://www.videoportal" + ".example/mobile/apps/home_action-numdata" + "_" + "bid" + "-" + uid + "_appver-a" + version + ".html";
        Logger.debug(TAG, "bid == " + uid);
        Logger.debug(TAG, address);
        HttpClient2.get(address, null, new UserInfoCallback(this));
    }

    /**
     * Passes the HTTP client's current cookies to CookieSync for the given domain.
     */
    protected void syncCookies(Context context, String domain) {
        CookieSync.sync(context, domain, HttpClient2.getCookies());
    }

    /**
     * A linear scan with exact equality; a null URL or an empty list gives false.
     */
    public static boolean isInAllowedUrls(String url) {
        boolean isInAllowedUrls = false;
        for (String u : allowedUrls) {
            if (u.equals(url)) {
                isInAllowedUrls = true;
                break;
            }
        }
        return isInAllowedUrls;
    }

    public static boolean isInAllowedJs(String js) {
        boolean isInAllowedJs = false;
        for (String u : allowedJs) {
            if (u.equals(js)) {
                isInAllowedJs = true;
                break;
            }
        }
        return isInAllowedJs;
    }

    public static int getNotificationIcon() {
        int iconId = R.drawable.logo_for_notification;
        return iconId;
    }

    /**
     * A non-static inner class, so each instance holds a reference to the application. It starts
     * in state 0 with errorCode -1.
     */
    public class PlayerState extends MediaPlayer {
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
        public static final int STATE_4 = 4;
        public static final int STATE_5 = 5;
        public static final int STATE_6 = 6;
        public static final int STATE_7 = 7;
        public static final int STATE_8 = 8;
        public static final int STATE_9 = 9;
        public int currentState;
        public int errorCode;

        public PlayerState() {
            this.errorCode = -1;
            this.currentState = 0;
        }


    }

    /**
     * With the default appId "4" the plugin hook is skipped; it runs only when appId is "1", and
     * then before the base context is attached.
     */
    @Override
    protected void attachBaseContext(Context base) {
        if (appId.equals("1")) {
            // 插件框架需在 super.attachBaseContext 之前接入
            PluginHelper.getInstance().applicationAttachBaseContext(base);
        }
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is attached before
        // PluginUtils.install uses this application.
        initDependencies();
    }

    private void initDependencies() {
        PluginUtils.install(this);
    }
}
