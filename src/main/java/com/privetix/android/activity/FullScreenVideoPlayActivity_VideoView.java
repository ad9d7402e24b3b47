/*
 * Plays a video full screen in a platform VideoView with its own overlay controls: a title bar, a
 * bottom bar with play, pause, time labels and seek bar, central play and pause buttons, a loading
 * animation and a caption line. onCreate reads the URL, title, quality and subtitle address from
 * the intent, wires views and listeners, starts a 500 ms progress timer and hands the URI to the
 * view. Meanwhile a background thread fetches and parses an XML subtitle file and, on success,
 * starts a 200 ms timer that picks the caption for the current second and posts it to a
 * main-thread handler. The integer mediaPlayerStatus, with 3 for playing and 4 for paused, is
 * shared by the click handler, the lifecycle methods and the subtitle timer, which shows captions
 * only while it is 3. Pausing may show a cached image ad in a dialog, and on destroy the position
 * and status saved in onPause are sent out in a broadcast.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.actionbarsherlock.app.SherlockActivity;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.AdInfo;
import com.privetix.android.entity.Caption;
import com.chance.v4.imageloader.ImageLoader;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.AdActionHandler;
import com.chance.v4.util.AdCache;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.Logger;
import com.chance.v4.util.PlayerHelper;
import com.chance.v4.util.TextConverter;
import com.chance.v4.util.TextDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 视频全屏播放（使用Android自带的 VideoView）
 *
 */
public class FullScreenVideoPlayActivity_VideoView extends SherlockActivity implements View.OnClickListener{

    /**
     * SUBTITLE_HIDDEN and SUBTITLE_VISIBLE are the Message.what codes that subtitleHandler
     * understands; SUBTITLE_INTERVAL_MS is the subtitle timer period, so a caption change shows up
     * at most about 200 ms late.
     */
    private static final int SUBTITLE_HIDDEN = 0;
    private static final int SUBTITLE_VISIBLE = 1;
    private static final int SUBTITLE_INTERVAL_MS = 200;

    /**
     * How long the controls stay up after showControls or a play click before hideControlsTask
     * hides them.
     */
    private static final long CONTROLS_HIDE_DELAY_MS = 2000;
    private static final String LOG_TAG = "FullScreenVideoPlayActivity_VideoView";

    private RelativeLayout videoLayout;
    private ImageView centralPlayButton;
    private ImageView centralPauseButton;
    private RelativeLayout bottomControlLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout centralButtonLayout;

    VideoView videoView;
    TextView captionText;
    private ImageView controlPlayButton;
    private ImageView controlPauseButton;
    TextView currentTimeText;
    private TextView totalTimeText;
    SeekBar progressSeekBar;

    private ImageView backButton;
    private TextView clarityText;
    private ImageView loadingImage;
    private TextView titleText;
    private TextView videoInfoText;

    private String videoTitle;
    private String videoIntroduction;
    private String quality;

    private ArrayList<Caption> subtitles;
    private String infoFileUrl;

    /**
     * Both timers run their tasks on their own background threads and are cancelled in onDestroy.
     * subtitleTimer is created on the subtitle-loading thread, so it is only touched inside
     * synchronized (this).
     */
    private Timer subtitleTimer;
    private Timer progressTimer;
    /**
     * Set under the activity lock in onDestroy and read under the same lock before subtitleTimer
     * is created, so a subtitle file that finishes loading after the screen is gone never starts a
     * new timer.
     */
    private boolean destroyed = false;

    String videoUrl;

    String privetixVideoUrl;

    //这3个字段用来存储状态
    int savedPosition;
    /**
     * savedPosition and savedStatus are filled in onPause, before the player is forced to pause,
     * and broadcast from onDestroy; mediaPlayerStatus is the live state.
     */
    int savedStatus;
    int mediaPlayerStatus;
    // 广告
    Dialog adDialog;

    /**
     * True while the title, bottom bar and central buttons are meant to be visible; a tap on the
     * VideoView flips between showControls and hideControls by this flag.
     */
    boolean controlsShown = true;

    boolean isSeeking = false;

    int count = 0;

    private long lastBackPressTime;



    protected boolean isZhanwaiVideo = false;//是否是站外视频

    /**
     * Written to and read back from the saved instance state; showAdDialog sets it back to false
     * each time the dialog is shown.
     */
    public boolean isAdClicked = false;
    /** 当视频播放过程中activity暂停了，用来标识 */
    public boolean videoPausedAfterPause = false;

    boolean isLoaded = false;

    // Dialog 广告信息
    AdInfo adEntry = null;

    Button debugButton = null;

    /**
     * Window features and flags are requested before setContentView, as the platform requires. The
     * rest runs after it because readIntentExtras and bindViews look views up in the inflated
     * layout. bindViews must precede bindListeners, which sets listeners on videoView and
     * progressSeekBar, and the URI is set last so the prepared listener is already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Image loading stays paused during playback; showAdDialog resumes it to fetch the ad
        // picture and onDestroy resumes it on exit.
        ImageLoader.getInstance().pause();
        PlayerHelper.init();
        setContentView(R.layout.activity_full_screen_video_play_videoview);

        readIntentExtras();

        isZhanwaiVideo = getIntent().getBooleanExtra("isZhanwaiVideo", false);

        // Runs after the extras are read. With a non-null bundle it overwrites mediaPlayerStatus,
        // defaulting to 3 when the key is absent; with a null bundle mediaPlayerStatus keeps its
        // initial 0.
        restoreState(savedInstanceState);

        // Returns at once; subtitles are fetched on a separate thread, so they may arrive after
        // playback has started.
        loadInfoFile(infoFileUrl);

        bindViews();

        bindListeners();

        // 播放地址
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.requestFocus();
    }

    /**
     * Each listener gets a reference to this activity. The progress task is scheduled with no
     * delay and a 500 ms period on its own Timer thread, and runs until onDestroy cancels
     * progressTimer.
     */
    private void bindListeners() {

        videoView.setOnTouchListener(new VideoTouchListener(this));

        videoView.setOnPreparedListener(new VideoPreparedListener(this));

        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        videoView.setOnErrorListener(new VideoErrorListener(this));

        //添加播放数据改变监听
        progressSeekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));


        progressTimer = new Timer();
        progressTimer.schedule(new ProgressUpdateTask(this), 0, 500);
    }

    /**
     * Maps the numeric quality extra to a label: 12, 13, 14 and 15 pick the four resource strings,
     * any other number leaves the label unchanged, and null or empty skips it. A value that is not
     * an integer makes Integer.valueOf throw NumberFormatException, which is not caught here.
     */
    private void setQualityLabel(String quality) {
        if (null != quality && !"".equals(quality)) {
            switch (Integer.valueOf(quality)) {
                case 12:
                    clarityText.setText(getString(R.string.videoplay_MP4_NORMAL));
                    break;
                case 13:
                    clarityText.setText(getString(R.string.videoplay_MP4_HD));
                    break;
                case 14:
                    clarityText.setText(getString(R.string.videoplay_MP4_HD2));
                    break;
                case 15:
                    clarityText.setText(getString(R.string.videoplay_MP4_HD_720));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called every 200 ms from SubtitleTask on the Timer thread. It only reads the player and
     * posts a Message, leaving the view change to subtitleHandler on the main thread. Nothing
     * happens unless mediaPlayerStatus is 3, so captions freeze while paused.
     */
    private void showSubtitle() {
        if (mediaPlayerStatus == 3) {// 3：正在播放
            int currentPosition = videoView.getCurrentPosition();
            int dura = videoView.getDuration();
            // Positions are whole seconds from here on, truncated: 7900 ms gives cp = 7.
            int cp = (int) (currentPosition / 1000);
            // 超出总时长时使用第一句字幕
            int possent = 0;
            // When cp exceeds the duration in seconds the search is skipped and possent stays 0,
            // the first caption.
            if (cp <= (int) (dura / 1000)) {

                // Example with caption times 0, 5 and 10: cp = 7 fails the range test at i = 0 and
                // matches at i = 1, so possent = 1; cp = 12 falls through to the last index and
                // gives 2. If the first time were 3 and cp = 1, every pass takes the first branch
                // and possent ends as -1.
                for (int i = 0; i < subtitles.size(); i++) {

                    // 如果当前时间小于字幕的第一个时间，不处理
                    if (cp < subtitles.get(0).getTime()) {
                        possent = -1;
                    }
                    // 如果当前时间在字幕最后一个的时间之前，分别找到它在字幕当中的位置
                    else if (i < subtitles.size() - 1) {
                        if (cp >= subtitles.get(i).getTime()
                                && cp < subtitles.get(i + 1).getTime()) {// 找到
                            possent = i;
                            break;
                        }
                    } else {// 如果currentTime大于最后一句的所处大的时间，则用最后一句字幕
                        possent = i;
                    }
                }
            }
            // With -1 no message is sent, so the caption view keeps whatever it last showed.
            if (possent != -1) {
                int color = SUBTITLE_HIDDEN;
                final double subBegin = subtitles.get(possent).getTime();
                final double subDuration = subtitles.get(possent).getStay();
                // The text is decoded and converted here on the background thread, before it
                // reaches the handler.
                Message message = new Message();
                message.obj = TextConverter.convert(TextDecoder.decode(subtitles.get(possent)
                        .getText()));

                // The chosen caption is visible only from its time up to time plus stay: time 5
                // and stay 3 show it for cp 5, 6 and 7 and hide it from cp 8. This matters most
                // for the last caption, which is picked for every later second.
                if (cp >= (subBegin)) {
                    if (cp < (subBegin + subDuration)) color = SUBTITLE_VISIBLE;// 在播放时间内
                    else{
                        color = SUBTITLE_HIDDEN;
                    }
                }else{
                    color = SUBTITLE_HIDDEN;
                }
                message.what = color;
                subtitleHandler.sendMessage(message);

            }
        }
    }

    /***
     * 使用Xml-dom解析字幕文件
     * @param INFO_FILE_PATH_ 字幕文件地址
     */
    private void loadSubtitles(String INFO_FILE_PATH_) {
        // Runs on the thread started by loadInfoFile, so the blocking network read and the parse
        // stay off the main thread.
        if (null != INFO_FILE_PATH_ && !"".equals(INFO_FILE_PATH_)) {
            try {
                InputStream subtitleFileInputStream = new URL(INFO_FILE_PATH_)
                        .openConnection().getInputStream();
                // The list is replaced before parsing, so a failure part way leaves a partial list
                // but never starts the timer.
                if (subtitleFileInputStream != null) {
                    // 读取内容
                    subtitles = new ArrayList<Caption>();
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // 不解析外部实体
                    factory.setExpandEntityReferences(false);
                    try {
                        // Forbidding DOCTYPE declarations blocks inline and external entity
                        // definitions. A parser without this feature throws
                        // ParserConfigurationException, which is ignored so parsing still goes
                        // ahead with only entity expansion turned off.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    Document document;
                    // The stream is closed in finally, whether parse succeeds or throws.
                    try {
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        document = builder.parse(subtitleFileInputStream);
                    } finally {
                        subtitleFileInputStream.close();
                    }
                    Element element = document.getDocumentElement();

                    /** 表示所有子节点 **/
                    NodeList caption = element.getElementsByTagName("sub");

                    // Each sub element becomes one Caption in document order, and the range search
                    // in showSubtitle relies on that order rising by time. A missing time or stay
                    // attribute yields an empty string, Double.valueOf throws
                    // NumberFormatException, and the final catch ends loading with no timer.
                    for (int i = 0; i < caption.getLength(); i++) {
                        Caption captionInfo = new Caption();
                        /** 逐个取出每个子节点 **/
                        Element subt = (Element) caption.item(i);

                        /** 以下从xml的每个节点中取出相应的值 **/
                        captionInfo.setTime(Double.valueOf(subt.getAttribute("time")));
                        captionInfo.setStay(Double.valueOf(subt.getAttribute("stay")));
                        captionInfo.setColor(subt.getAttribute("color"));
                        captionInfo.setText(subt.getAttribute("text"));
                        subtitles.add(captionInfo);
                    }

                    // The destroyed check and the timer start form one step against the cleanup in
                    // onDestroy; a file with no sub elements starts no timer.
                    synchronized (this) {
                        if (!destroyed && subtitles != null && subtitles.size() > 0) {
                            subtitleTimer = new Timer();
                            subtitleTimer.schedule(new SubtitleTask(), 0,
                                    SUBTITLE_INTERVAL_MS);
                        }
                    }
                }
            } catch (ParserConfigurationException e1) {
                // Every exception is only printed; playback carries on without captions.
                e1.printStackTrace();
            } catch (SAXException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Starts a new unnamed thread per call. The empty check is repeated inside loadSubtitles, and
     * any exception escaping it is dropped here.
     */
    private void loadInfoFile(final String INFO_FILE_PATH_) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    if (null != INFO_FILE_PATH_ && !"".equals(INFO_FILE_PATH_)) {
                        loadSubtitles(INFO_FILE_PATH_);

                    }
                } catch (Exception e) {
                }

            }
        }).start();
    }

    /**
     * 读取 intent extras 中的数据。
     */
    private void readIntentExtras() {
        // Without extras every field stays at its default: null strings and startPosition 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("flv");// 视频地址（非字幕）
            privetixVideoUrl = extras.getString("flv_privetix");// 爱拍视频地址

            // The debug button is made visible only when the debug flag is on; its label depends
            // on whether videoUrl contains a particular host prefix, and otherwise shows the app
            // name.
            debugButton = (Button) findViewById(R.id.sdfhbdfgnhbdgf);
            if (PrivetixApplication.isDebugEnabled) {
                debugButton.setVisibility(View.VISIBLE);
                if (videoUrl.indexOf("http://g3.letv.cn/") != -1) {
                    debugButton.setText("乐视");
                }else{
                    debugButton.setText(PrivetixApplication.appName);
                }
            }

            videoTitle = extras.getString("title");// 视频标题
            videoIntroduction = extras.getString("videoIntroduction");// 视频简介
            quality = extras.getString("quality");// 视频清晰度
            infoFileUrl = extras.getString("infoFile");// 字幕文件地址
            // Read as milliseconds under the same key that onDestroy later puts in its broadcast.
            startPosition = extras.getInt("currentPosition", 0);// 毫秒
        }

    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Called after setContentView; each cast must match the view type declared for that id in
        // the layout.
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video_layout_full_screen);
        videoView = (VideoView) findViewById(R.id.video_surfaceview_full_screen);
        centralPlayButton = (ImageView) findViewById(R.id.iv_central_play_full_screen);
        controlPlayButton = (ImageView) findViewById(R.id.iv_contralbar_play_full_screen);
        controlPauseButton = (ImageView) findViewById(R.id.iv_contralbar_pause_full_screen);
        currentTimeText = (TextView) findViewById(R.id.tv_cur_time_full_screen);
        totalTimeText = (TextView) findViewById(R.id.tv_total_time_full_screen);
        progressSeekBar = (SeekBar) findViewById(R.id.controler_seek_full_screen);
        bottomControlLayout = (RelativeLayout) findViewById(R.id.rl_control_buttom_full_screen);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_full_screen);
        loadingImage = (ImageView) findViewById(R.id.loading_image_in_full_screen);
        titleText = (TextView) findViewById(R.id.tv_title_full_screen);
        videoInfoText = (TextView) findViewById(R.id.tv_video_info_full_screen);
        backButton = (ImageView) findViewById(R.id.iv_back_full_screen);
        clarityText = (TextView) findViewById(R.id.tv_clarity_full_screen);
        centralButtonLayout = (RelativeLayout) findViewById(R.id.rl_central_button_full_screen);
        centralPlayButton = (ImageView) findViewById(R.id.iv_central_play_full_screen);
        centralPauseButton = (ImageView) findViewById(R.id.iv_central_pause_full_screen);
        captionText = (TextView) findViewById(R.id.tv_caption_full_screen);

        // 注册监听事件
        backButton.setOnClickListener(this);
        // All these clicks go to onClick, which switches on the view id; videoLayout has no case
        // there and falls to default.
        controlPlayButton.setOnClickListener(this);
        controlPauseButton.setOnClickListener(this);
        centralPlayButton.setOnClickListener(this);
        centralPauseButton.setOnClickListener(this);
        videoView.setOnClickListener(this);
        videoLayout.setOnClickListener(this);

        // 设置界面内容
        if (!TextUtils.isEmpty(videoTitle)) titleText.setText(videoTitle);

        if (TextUtils.isEmpty(videoIntroduction)) {
            videoInfoText.setText("");
        } else {
            videoInfoText.setText(videoIntroduction);
        }

        // Runs after the lookups above, since setQualityLabel writes to clarityText.
        setQualityLabel(quality);

        //隐藏videoView自带的控制台
        videoView.setMediaController(null);
    }

    /**
     * Dialog 显示播放前广告
     */
    private void showAdDialog() {

        // Shows nothing unless ads are enabled and an ad is available. When the cache is not ready
        // the previously fetched adEntry is reused, and if none was ever fetched the method
        // returns.
        if (AppConfig.getInstance().adsEnabled) {

            // 设置 Dialog 广告
            if(AdCache.getInstance().ready){
                adEntry = AdCache.getInstance().getAd(12347);
            }


            if (adEntry == null) {
                return;
            }

            // The dialog and its views are built once and reused on later pauses, so the image and
            // the clickType choice come from the ad present when it was first built.
            if (adDialog == null) {
                // 保持原始尺寸
                int width = 480;
                int height = 270;
                int screenHeight = PrivetixApplication.screenHeight;
                // Base size is 480 by 270, scaled by density above 1: density 2 gives 960 by 540,
                // density 1.5 gives 720 by 405.
                if (PrivetixApplication.screenDensity > 1) {
                    width = (int) (480 * PrivetixApplication.screenDensity);
                    height = (int) (270 * PrivetixApplication.screenDensity);
                }

                // 如果超出屏幕，则调整
                if (height > screenHeight) {
                    // Clamped to the screen height while keeping 16:9: with 960 by 540 on a
                    // 480-pixel-high screen, height becomes 480 and width 16 * 480 / 9 = 853.33,
                    // cut to 853.
                    height = screenHeight;
                    width = (int) (16.0f * height / 9.0f);
                }

                adDialog = new Dialog(this, R.style.Dialog_has_dim);
                View view = View.inflate(this, R.layout.ad_full_screen, null);
                view.setBackgroundResource(R.drawable.dialog_bk);

                // 广告
                ImageView img = (ImageView) view.findViewById(R.id.iv_advertisement1);
                // 取消
                ImageButton cancel = (ImageButton) view.findViewById(R.id.ibtn_cancle);

                // The same width and height go to the root view, the image and the dialog content,
                // so all three match.
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();

                lp.width = width;
                lp.height = height;
                img.setLayoutParams(lp);

                ImageLoader.getInstance().resume();
                ImageLoader.getInstance().displayImage(adEntry.getImageUrl(), img,
                        PrivetixApplication.imageOptions);

                // 是否带链接的广告
                if ("0".equals(adEntry.clickType)) {
                    // A clickType of "0" means the picture has no action: any click listener is
                    // cleared, and a press landing outside the image bounds closes the dialog
                    // while presses inside are passed on.
                    img.setOnClickListener(null);
                    img.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getAction();
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            int xMax = v.getWidth();
                            int yMax = v.getHeight();

                            if (action == MotionEvent.ACTION_DOWN
                                    && (x < 0 || x > xMax || y < 0 || y > yMax)) {
                                adDialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                } else {
                    // Any other click type hands adEntry to AdActionHandler with this activity and
                    // then closes the dialog.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 广告跳转

                            new AdActionHandler(adEntry).handle(FullScreenVideoPlayActivity_VideoView.this);
                            adDialog.dismiss();
                        }
                    });
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adDialog.dismiss();
                    }
                });

                adDialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
            }
            // Touches outside the dialog window do not close it; the cancel button and the
            // listeners above do.
            adDialog.setCanceledOnTouchOutside(false);
            adDialog.show();
            isAdClicked = false;
        }
    }

    // Handler
    @SuppressLint("HandlerLeak")
    private Handler subtitleHandler = new Handler() {
        // Created as a field, so it binds to the looper of the thread that constructs the
        // activity, the main thread; this lets the timer thread change captionText through it. A
        // message with any other what value is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUBTITLE_VISIBLE:
                    captionText.setVisibility(View.VISIBLE);
                    captionText.setText((String) msg.obj);
                    break;
                case SUBTITLE_HIDDEN:
                    captionText.setVisibility(View.INVISIBLE);
                    captionText.setText("");
                    break;
            }
        }
    };

    /**
     * Each run just calls showSubtitle; an uncaught exception there ends the Timer thread and
     * stops all later runs.
     */
    private class SubtitleTask extends TimerTask {
        @Override
        public void run() {
            showSubtitle();
        }
    }

    /** 显示中央播放、暂停按钮 */
    void showCentralButtons(boolean isPlayVisible) {
        // Always hides the loading animation; true shows the play button and false the pause
        // button, so the visible button is the action the user can take next.
        centralButtonLayout.setVisibility(View.VISIBLE);
        setLoadingVisible(false);
        if (isPlayVisible) {
            centralPauseButton.setVisibility(View.INVISIBLE);
            centralPlayButton.setVisibility(View.VISIBLE);
        } else {
            centralPauseButton.setVisibility(View.VISIBLE);
            centralPlayButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Formats milliseconds as hours, minutes and seconds in GMT so no local offset is added: 65000
     * gives 00:01:05. The 00:00 default is returned only if formatting throws.
     */
    private String formatTime(long msec) {
        String time = "00:00";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            time = dateFormat.format(msec);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Posted by scheduleHideControls through uiHandler and removed in onPause, onDestroy and
     * cancelHideControls.
     */
    Runnable hideControlsTask = new Runnable() {
        public void run() {
            hideControls();
        }
    };

    /**
     * Created on the main thread, so hideControlsTask runs there and may touch views.
     */
    Handler uiHandler = new Handler();

    int startPosition;

    /**
     * Set false in onResume and true at the end of onPause.
     */
    public boolean activityPaused = false;

    /**
     * The loading animation takes the place of the central buttons; hideLoading reverses this.
     */
    final void showLoading() {
        setLoadingVisible(true);
        centralButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Both branches cast the image drawable to AnimationDrawable, so the hide branch relies on the
     * drawable set in the layout or by an earlier show being an animation list.
     */
    void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(R.drawable.loading);
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        } else {
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
            loadingImage.setVisibility(View.GONE);
        }
    }

    final void hideLoading() {
        setLoadingVisible(false);
        centralButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The first Back press, or one more than 2000 ms after the last, only shows a hint and records
     * the time; a second within 2000 ms finishes. lastBackPressTime starts at 0, so the first
     * press always gives the hint. Example: presses at t and t + 1500 exit, presses at t and t +
     * 2500 show the hint twice. Back is consumed in both cases; only an exception falls through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                long nowTime = System.currentTimeMillis();
                long diffTime = nowTime - lastBackPressTime;
                if (diffTime > 2000) {
                    // 提示两秒中内双击退出
                    Toast.makeText(FullScreenVideoPlayActivity_VideoView.this,
                            getString(R.string.videoplay_exit_pressed_twice), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finishPlayback();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only finishes; stopping playback and timers and sending the broadcast happen in onDestroy.
     */
    private void finishPlayback() {
        finish();
    }

    /**
     * A tap on the VideoView toggles the controls. Both play buttons start playback, mark status
     * 3, start the hide countdown and show the pause button; both pause buttons pause, mark status
     * 4, show the play button and may open the ad dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_surfaceview_full_screen:
                if (controlsShown) hideControls();
                else showControls();
                break;
            case R.id.iv_back_full_screen:
                finishPlayback();
                break;
            case R.id.iv_contralbar_play_full_screen:
            case R.id.iv_central_play_full_screen:
                videoView.start();
                mediaPlayerStatus = 3;// 3：正在播放
                scheduleHideControls();
                showCentralButtons(false);
                break;
            case R.id.iv_contralbar_pause_full_screen:
            case R.id.iv_central_pause_full_screen:
                videoView.pause();
                mediaPlayerStatus = 4;// 4：暂停
                showCentralButtons(true);
                showAdDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(LOG_TAG, "onResume");

        // Page tracking starts only when not offline, while the resume hook is called either way.
        if(!PrivetixApplication.isOffline) PageTracker.onPageStart(getResources().getString(R.string.activity_name_full_video));
        PageTracker.onResume(this);

        activityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(LOG_TAG, "onPause");

        if(!PrivetixApplication.isOffline)PageTracker.onPageEnd(getResources().getString(R.string.activity_name_full_video));
        PageTracker.onPause(this);

        // Position and status are captured before the forced pause, so savedStatus holds the state
        // the user left, for example 3 if the video was playing.
        savedPosition = videoView.getCurrentPosition();
        savedStatus = mediaPlayerStatus;

        // The pending auto-hide is removed here, but showControls below posts a fresh one.
        uiHandler.removeCallbacks(hideControlsTask);
        videoView.pause();
        mediaPlayerStatus = 4;// 4：暂停
        showCentralButtons(true);
        showControls();

        videoPausedAfterPause = true;
        activityPaused = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle sis) {
        // Stores the same three keys that restoreState reads back.
        sis.putBoolean("videoPausedAfterActivityOnPause", videoPausedAfterPause);
        sis.putBoolean("isAdClicked", isAdClicked);
        sis.putInt("mediaPlayerPreStatus", mediaPlayerStatus);

        super.onSaveInstanceState(sis);
    }

    @Override
    protected void onRestoreInstanceState(Bundle sis) {
        // Uses the same restoreState as onCreate, so the values are applied again after onStart.
        restoreState(sis);
    }

    void restoreState(Bundle sis) {
        // A null bundle, as on a first launch, leaves all three fields untouched.
        if (sis != null) {
            videoPausedAfterPause = sis.getBoolean("videoPausedAfterActivityOnPause", false);
            isAdClicked = sis.getBoolean("isAdClicked", false);
            mediaPlayerStatus = sis.getInt("mediaPlayerPreStatus", 3);// 默认为正在播放
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(LOG_TAG, "onDestroy()");
        // Under the lock, destroyed is set before subtitleTimer is cancelled, so the loading
        // thread cannot start a timer afterwards. Then the progress timer and auto-hide are
        // stopped, the dialog is closed, playback is stopped and the position and status saved in
        // onPause are broadcast with the action form_full_screen.
        synchronized (this) {
            destroyed = true;
            if (subtitleTimer != null) {
                subtitleTimer.purge();
                subtitleTimer.cancel();
                subtitleTimer = null;
            }
        }
        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
        uiHandler.removeCallbacks(hideControlsTask);
        ImageLoader.getInstance().resume();
        if (adDialog != null && adDialog.isShowing()) adDialog.dismiss();
        videoView.stopPlayback();
        Intent intent = new Intent();
        intent.setAction("form_full_screen");
        intent.putExtra("mediaPlayerPreStatus", savedStatus);
        intent.putExtra("currentPosition", savedPosition);
        sendBroadcast(intent);
    }

    final void showControls() {
        // Restarts the 2000 ms countdown each time. The central buttons stay hidden while the
        // loading animation is on screen, and the bottom bar appears only if the player can seek
        // at least one way. The caption is hidden while the controls are up.
        scheduleHideControls();
        if (loadingImage.isShown()) centralButtonLayout.setVisibility(View.GONE);
        else {
            setLoadingVisible(false);
            centralButtonLayout.setVisibility(View.VISIBLE);
        }
        if (videoView.canSeekForward() || videoView.canSeekBackward())
            bottomControlLayout.setVisibility(View.VISIBLE);
        else bottomControlLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        captionText.setVisibility(View.GONE);
        controlsShown = true;
    }

    final void hideControls() {
        centralButtonLayout.setVisibility(View.GONE);
        bottomControlLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        // The caption comes back only if it holds text, which is the case after subtitleHandler
        // last posted a visible caption.
        if (!"".equals(captionText.getText().toString()))
            captionText.setVisibility(View.VISIBLE);
        else captionText.setVisibility(View.GONE);
        controlsShown = false;
    }

    void scheduleHideControls() {
        // Cancels first so at most one hide task is pending; repeated calls push the deadline to
        // 2000 ms after the last call.
        cancelHideControls();
        uiHandler.postDelayed(hideControlsTask, CONTROLS_HIDE_DELAY_MS);
    }

    final void cancelHideControls() {
        uiHandler.removeCallbacks(hideControlsTask);
    }

    final void updateProgress(int currTime, int totalTime) {
        currentTimeText.setText(formatTime(currTime));
        totalTimeText.setText(formatTime(totalTime));
        int max = progressSeekBar.getMax();
        // Float division keeps the ratio below 1 before scaling: 30000 of 120000 ms with a max of
        // 1000 sets progress 250, where integer division would give 0.
        progressSeekBar.setProgress((int) (((float) currTime / totalTime) * max));
    }
}
