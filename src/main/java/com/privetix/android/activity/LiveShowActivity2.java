/*
 * Plays a live show on a SurfaceView through the application-wide player object (the shared
 * pageCache), above a paged comment list with a compose box. onCreate binds views, sets up the
 * title bar and click listeners, then restoreState reads the LiveShowInfo extra, builds the
 * comment adapter, starts the comment loader and wires the player. Playback only begins once the
 * surface exists: SurfaceCallback resets the player and prepares it asynchronously, and
 * onPlayerPrepared starts it. The overlay controls hide through a task posted two seconds ahead on
 * uiHandler, and posting a comment needs a logged-in user, otherwise it detours through login and
 * onActivityResult.
 */
package com.privetix.android.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.CommentInfo;
import com.privetix.android.entity.LiveShowInfo;
import com.privetix.android.entity.UserInfo2;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.PinnedSectionListView;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.adapter.CommentAdapter;
import com.chance.v4.data.DataList;
import com.chance.v4.request.RequestParams;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.net.PageLoader;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.chance.v4.util.Md5Utils;
import com.chance.v4.util.KeyboardUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveShowActivity2 extends BaseActivity implements
        OnClickListener {
    private static final String LOG_TAG = "VideoDetailActivity2";

    /**
     * Delay before hideControlsTask hides the central buttons and control bar; both
     * onPlayerPrepared and scheduleHideControls post with it.
     */
    private static final long CONTROL_HIDE_DELAY_MS = 2000;

    ImageButton backToTopButton;
    private ImageButton noticeBoardCancelButton;

    EditText commentEditText;
    Button commentButton;
    /**
     * Id of the comment being answered; clearComment empties it, and postComment sends it as
     * replyID only when it is non-empty.
     */
    String replyId;
    /**
     * restoreState points liveShowInfo and videoInfo at the same object, so either can be used for
     * the current show.
     */
    LiveShowInfo liveShowInfo = null;
    /**
     * Runs ProgressTimerTask every 200 ms from onCreate until onDestroy cancels it.
     */
    private Timer progressTimer;

    /**
     * Built in initPlayer; onActivityResult forwards the player status returned by the full-screen
     * screen to it as the message's what value.
     */
    private Handler playerHandler;

    /**
     * Wall-clock time taken in surfaceCreated right after asynchronous preparation is requested.
     */
    long surfaceCreateTime;

    /**
     * Position handed to seekTo in onPlayerPrepared; it is only applied when greater than 0, and
     * it is set from the full-screen screen's result.
     */
    int seekPosition;

    private SurfaceHolder surfaceHolder;
    private SurfaceCallback surfaceCallback;

    private RelativeLayout noticeBoard;

    private ArrayList<VideoInfo> tab1CacheList;
    private ArrayList<VideoInfo> tab2CacheList;

    private VideoInfo videoInfo;

    int loadState;

    /**
     * Backing data of the comment adapter; onSaveInstanceState copies it into an ArrayList because
     * the bundle only stores ArrayLists of parcelables.
     */
    DataList<CommentInfo> comments;
    PageLoader commentLoader;
    SurfaceView videoSurface;

    RelativeLayout videoLayout;
    RelativeLayout centralButtons;
    RelativeLayout controlBar;
    private RelativeLayout playerView;
    RelativeLayout commentLayout;

    private ImageView centralPlayButton;
    ImageView centralPauseButton;
    private ImageView fullScreenButton;
    ProgressBar loadingBar;

    TextView curTimeView;
    TextView totalTimeView;
    SeekBar progressSeekBar;

    PinnedSectionListView commentListView;
    private boolean controlsVisible = true;

    boolean playbackPending = false;
    boolean playerInitialized = false;

    boolean paused = false;

    float unusedOffsetX = 0.0f;
    float unusedOffsetY = 0.0f;

    /**
     * Player owned by the application object rather than this activity, so it outlives the screen;
     * onDestroy detaches the listeners and resets it.
     */
    PrivetixApplication.PlayerState mediaPlayer;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before bindViews, and listeners, restoreState and
        // initPlayer all dereference the bound views.
        super.onCreate(savedInstanceState);
        useDefaultPageName = false;
        pageName = "LiveShowActivity2";
        Logger.debug(LOG_TAG, "onCreate()");
        // Keeps the display on for as long as this window is shown, so the screen does not sleep
        // during video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_liveshow2);
        mediaPlayer = PrivetixApplication.getInstance().pageCache;
        bindViews();
        initActionBar();
        initListeners();
        restoreState(savedInstanceState);
        // Started last so the first tick, which fires with no delay, finds the views and player
        // already set up.
        startProgressTimer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreState reads these same keys back, so any rename must change both places.
        outState.putParcelableArrayList("VideoDetailActivity2.tab1CacheList",
                tab1CacheList);
        outState.putParcelableArrayList("VideoDetailActivity2.tab2CacheList",
                tab2CacheList);
        ArrayList<CommentInfo> commentList = new ArrayList<CommentInfo>();
        commentList.addAll(comments);
        outState.putParcelableArrayList("VideoDetailActivity2.mCommentList",
                commentList);
    }


    private void initListeners() {
        centralPlayButton.setOnClickListener(LiveShowActivity2.this);
        centralPauseButton.setOnClickListener(LiveShowActivity2.this);
        fullScreenButton.setOnClickListener(LiveShowActivity2.this);
        videoSurface.setOnClickListener(LiveShowActivity2.this);
        backToTopButton.setOnClickListener(LiveShowActivity2.this);
        noticeBoardCancelButton.setOnClickListener(LiveShowActivity2.this);
        backToTopButton.setOnClickListener(LiveShowActivity2.this);
        noticeBoardCancelButton.setOnClickListener(LiveShowActivity2.this);

        commentButton.setOnClickListener(LiveShowActivity2.this);
        // The watcher and touch listener hold this activity to reach the compose box and list.
        commentEditText.addTextChangedListener(new CommentTextWatcher(this));
        commentListView.setOnTouchListener(new CommentListTouchListener(this));
    }

    /**
     * Returns the compose box to new-comment mode: empty text, default hint and button label,
     * empty replyId, and no reply marker in the adapter.
     */
    final void clearComment() {
        commentEditText.setText("");
        commentEditText
                .setHint(getString(R.string.video_detail_activity_comment_hint));
        commentButton.setText(getString(R.string.video_detail_activity_btn_comment));
        replyId = "";
        CommentAdapter adapter = (CommentAdapter) commentListView.getAdapter();
        adapter.clearReply();
        adapter.notifyDataSetChanged();
    }


    /**
     * Hides the soft keyboard when an up or move event lands outside the focused EditText; web
     * view inputs are left alone. The event always goes on to super, so views still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 点击输入框以外区域则隐藏键盘
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                if (currentFocus instanceof EditText
                        && !currentFocus.getClass().getName()
                        .startsWith("android.webkit.")) {
                    int[] location = new int[2];
                    currentFocus.getLocationOnScreen(location);
                    // Converts the screen coordinate into the EditText's parent space so it can be
                    // compared with left/right/top/bottom. Example: field at screen x 100 with
                    // left 20, touch at raw x 90 gives 90 + 20 - 100 = 10, below 20, so the
                    // keyboard is hidden.
                    float x = event.getRawX() + currentFocus.getLeft()
                            - location[0];
                    float y = event.getRawY() + currentFocus.getTop()
                            - location[1];
                    if (x < currentFocus.getLeft() || x > currentFocus.getRight()
                            || y < currentFocus.getTop() || y > currentFocus.getBottom()) {
                        KeyboardUtils.hideSoftInput(this);
                    }
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    private void startProgressTimer() {
        progressTimer = new Timer();
        // Zero initial delay, then a 200 ms period, run on the Timer's own thread.
        progressTimer.schedule(new ProgressTimerTask(this), 0, 200);
    }

    /**
     * Also called by onNewIntent with a null bundle, so a new intent re-reads the extra and starts
     * with fresh lists. The intent must carry a LiveShowInfo extra, because its id is used to
     * build the comment URL.
     */
    private void restoreState(Bundle savedInstanceState) {
        Intent intent = getIntent();
        liveShowInfo = (LiveShowInfo) intent.getParcelableExtra("LiveShowInfo");
        videoInfo = liveShowInfo;
        comments = new DataList<CommentInfo>();

        if (savedInstanceState != null) {
            tab1CacheList = savedInstanceState
                    .getParcelableArrayList("VideoDetailActivity2.tab1CacheList");
            tab2CacheList = savedInstanceState
                    .getParcelableArrayList("VideoDetailActivity2.tab2CacheList");
            ArrayList<CommentInfo> commentList = savedInstanceState
                    .getParcelableArrayList("VideoDetailActivity2.mCommentList");
            comments.addAll(commentList);
        } else {
            tab1CacheList = new ArrayList<VideoInfo>();
            tab2CacheList = new ArrayList<VideoInfo>();

        }

        // A new adapter is built on every call, so reply marks and loading or empty flags from the
        // previous adapter are dropped.
        CommentAdapter adapter = new CommentAdapter(
                LiveShowActivity2.this, comments);
        commentListView.setAdapter(adapter);
        commentListView.setDividerHeight(0);
        commentListView
                .setOnItemClickListener(new CommentItemClickListener(this));
        adapter.setOnReplyListener(new CommentAdapterListener(this, adapter));
        adapter.setOnRetryListener(new CommentAdapterListener2(this));
        adapter.setOnItemClickListener(new CommentAdapterListener3(this));
        commentListView.setOnScrollListener(new CommentScrollListener(this));
        // Comment feed for this show; type 36 matches the type postComment sends with new
        // comments.
        String url2 = "http://www.videoportal.example/api/mobileApp.php?action=getComment&key=YOUR_API_KEY&type=36&cid="
                + liveShowInfo.getId();
        commentLoader = new PageLoader(LiveShowActivity2.this,
                url2);
        // The callback is set before load() so the first page reaches commentLoadCallback.
        commentLoader.setCallback(commentLoadCallback);
        commentLoader.load();
        // Player setup comes last; it only registers the surface callback, so playback waits for
        // surfaceCreated.
        initPlayer(videoInfo);
    }

    /**
     * Shows the spinner, hides the play/pause buttons and zeroes both time labels before a new
     * show is loaded.
     */
    private void resetPlayerUi() {
        loadingBar.setVisibility(View.VISIBLE);
        centralButtons.setVisibility(View.GONE);
        curTimeView.setText("00:00");
        totalTimeView.setText("00:00");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(LOG_TAG, "onNewIntent()");
        // setIntent must come first, since restoreState reads the extra from getIntent().
        setIntent(intent);
        resetPlayerUi();
        // The old callback is still bound to the previous video; removing it before restoreState
        // adds a new one keeps only the new show's callback on the holder.
        removeSurfaceCallback();
        restoreState(null);
        // When the surface is already valid, surfaceCreated will not fire again, so it is called
        // by hand to prepare the new video.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceCallback.surfaceCreated(surfaceHolder);
        }
    }

    private void removeSurfaceCallback() {
        surfaceHolder.removeCallback(surfaceCallback);
    }

    private PageLoader.Callback commentLoadCallback = new CommentLoadCallback(
    		LiveShowActivity2.this);

    final void reloadComments() {
        // Sets loadState to 3, clears the adapter's loading and empty flags, then fetches comments
        // again with the same loader.
        loadState = 3;
        resetAdapterFlags();
        commentLoader.load();
    }

    /**
     * These three methods set the adapter's loading/empty pair and redraw: false/false for normal
     * rows, true/false while loading, false/true when there is nothing to show.
     */
    void resetAdapterFlags() {
        CommentAdapter adapter = (CommentAdapter) commentListView.getAdapter();
        adapter.loading = false;
        adapter.empty = false;
        adapter.notifyDataSetChanged();
    }

    final void setAdapterLoadingState() {
        CommentAdapter adapter = (CommentAdapter) commentListView.getAdapter();
        adapter.loading = true;
        adapter.empty = false;
        adapter.notifyDataSetChanged();
    }

    final void setAdapterEmptyState() {
        CommentAdapter adapter = (CommentAdapter) commentListView.getAdapter();
        adapter.loading = false;
        adapter.empty = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns each array element into a CommentInfo, so three objects give a list of three. It
     * returns null for a null or empty array, and also when any element throws JSONException, in
     * which case the whole list is dropped rather than partly returned; callers must handle null.
     */
    ArrayList<CommentInfo> parseComments(JSONArray jsonAry) {
        try {
            if (jsonAry != null && jsonAry.length() > 0) {
                ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>(
                        jsonAry.length());
                for (int i = 0; i < jsonAry.length(); i++) {
                    comments.add(new CommentInfo((JSONObject) jsonAry.get(i)));
                }

                return comments;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void initActionBar() {
        TitleBarView titleBarView = new TitleBarView(this);
        // Custom title view replaces the default action bar content, since only
        // DISPLAY_SHOW_CUSTOM is set.
        titleBarView.setTitle("直播");

        ActionBar ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(titleBarView);
    }


    @SuppressWarnings("deprecation")
    private void initPlayer(VideoInfo videoInfo) {
        surfaceHolder = videoSurface.getHolder();
        // Ignored by newer platform versions, which is why the deprecation warning is suppressed.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceCallback = new SurfaceCallback(videoInfo);
        surfaceHolder.addCallback(surfaceCallback);
        progressSeekBar.setEnabled(false);

        PreparedListener preparedListener = new PreparedListener(this);
        BufferingListener bufferingListener = new BufferingListener(this);
        ErrorListener errorListener = new ErrorListener(this, videoInfo);
        CompletionListener completionListener = new CompletionListener(this);
        InfoListener infoListener = new InfoListener(this);
        SeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);

        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        playerHandler = new PlayerMessageHandler(this, preparedListener,
                bufferingListener, errorListener, completionListener, infoListener,
                seekCompleteListener);

        progressSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

        // Only the width is refreshed here; the height comes from the stored screenHeight.
        // Example: width 1080 and screenHeight 1920 give a 1080 x 640 player area.
        PrivetixApplication.screenWidth = HttpUtils.getScreenWidth(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                PrivetixApplication.screenWidth, (int) (PrivetixApplication.screenHeight * 1.0f / 3.0f));
        playerView.setLayoutParams(params);
        playerInitialized = true;
    }

    /**
     * Sends the load time as lt with st=android in a GET; the host comes from the
     * privetix.loadtime.server system property, with a built-in default when it is not set.
     */
    void reportLoadTime(long loadTime) {
        Logger.debug(LOG_TAG, "delta:" + loadTime);
        RequestParams params = new RequestParams();
        params.put("lt", String.valueOf(loadTime));
        params.put("st", "android");
        HttpClient2.get(
                "http://" + System.getProperty("privetix.loadtime.server", "203.0.113.10:8982") + "/loadtime.shtml", params,
                new LoadTimeCallback(this));
    }

    /**
     * Fits the video inside the layout while keeping its aspect ratio; nothing changes when either
     * video dimension is 0 or less. Example: a 1280x720 video (1.78) in a 1080x600 layout (1.8) is
     * limited by height, giving 1066x600; a 1920x800 video (2.4) in the same layout is limited by
     * width, giving 1080x450.
     */
    public void adjustVideoSize(int videoWidth, int videoHeight,
                                RelativeLayout layout, SurfaceView sV) {
        if (videoHeight > 0 && videoWidth > 0) {
            float videoProportion = videoWidth / (float) videoHeight;
            int width = layout.getWidth();
            int height = layout.getHeight();
            float screenProportion = width / (float) height;
            int surfaceHeight = 0;
            int surfaceWidth = 0;

            if (videoProportion < screenProportion) {
                surfaceHeight = height;
                surfaceWidth = (int) (videoProportion * surfaceHeight);
            } else {
                surfaceWidth = width;
                surfaceHeight = videoHeight * surfaceWidth / videoWidth;
            }

            ViewGroup.LayoutParams params = sV.getLayoutParams();
            params.width = surfaceWidth;
            params.height = surfaceHeight;
            sV.setLayoutParams(params);
        }
    }


    /**
     * Runs once the player is ready: it enables seeking, starts playback, restores the saved
     * position, marks the state 3 (the value onPause checks), hides the spinner, queues the
     * auto-hide and shows the pause button.
     */
    final void onPlayerPrepared() {
        progressSeekBar.setEnabled(true);
        mediaPlayer.start();
        if (seekPosition > 0) {
            mediaPlayer.seekTo(seekPosition);
        }

        mediaPlayer.currentState = 3;
        hideBuffering();
        uiHandler.postDelayed(hideControlsTask, CONTROL_HIDE_DELAY_MS);
        updatePlayPauseButtons(false);
    }

    /**
     * Each call restarts the hide timer. The play/pause buttons are shown only when the spinner is
     * not on screen, so they never overlap it.
     */
    final void showControls() {
        scheduleHideControls();
        if (!loadingBar.isShown())
            centralButtons.setVisibility(View.VISIBLE);
        else
            centralButtons.setVisibility(View.GONE);
        controlBar.setVisibility(View.VISIBLE);
        controlsVisible = true;
    }


    private Runnable hideControlsTask = new HideControlsTask(this);

    /**
     * Formats milliseconds as two-digit minutes and seconds. Example: 125000 gives 2 and 5, so
     * "02:05"; 3725000 gives "62:05", because minutes are not wrapped into hours. On any
     * formatting error it returns "00:00".
     */
    String formatTime(long time) {
        String strTime = "00:00";
        try {
            strTime = MessageFormat
                    .format("{0,number,00}:{1,number,00}",
                            time / 1000 / 60, time / 1000 % 60);
        } catch (Exception e) {
        }

        return strTime;
    }

    /**
     * Created during construction on the main thread, so its posted tasks run on the UI thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Exactly one of the two buttons is visible; INVISIBLE keeps the hidden one's layout space.
     */
    void updatePlayPauseButtons(boolean showPlayButton) {
        if (showPlayButton) {
            centralPauseButton.setVisibility(View.INVISIBLE);
            centralPlayButton.setVisibility(View.VISIBLE);
        } else {
            centralPauseButton.setVisibility(View.VISIBLE);
            centralPlayButton.setVisibility(View.INVISIBLE);
        }
    }

    final void hideControls() {
        centralButtons.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        controlsVisible = false;
    }

    final void scheduleHideControls() {
        // Cancelling first leaves at most one pending hide, so repeated taps push the hide back
        // instead of stacking.
        cancelHideControls();
        uiHandler.postDelayed(hideControlsTask, CONTROL_HIDE_DELAY_MS);
    }

    final void cancelHideControls() {
        uiHandler.removeCallbacks(hideControlsTask);
    }


    final void showBuffering() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    final void hideBuffering() {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Every id must exist in activity_liveshow2, and each cast must match the view type used in
     * that layout.
     */
    private void bindViews() {

        playerView = (RelativeLayout) findViewById(R.id.rl_player_view2);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video_layout);
        commentListView = (PinnedSectionListView) findViewById(R.id.pinned_section_listview_2);
        controlBar = (RelativeLayout) findViewById(R.id.rl_control_buttom2);
        videoSurface = (SurfaceView) findViewById(R.id.video_surfaceview);
        centralButtons = (RelativeLayout) findViewById(R.id.rl_central_button2);
        centralPlayButton = (ImageView) findViewById(R.id.iv_central_play2);
        centralPauseButton = (ImageView) findViewById(R.id.iv_central_pause2);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading2);
        curTimeView = (TextView) findViewById(R.id.tv_cur_time2);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time2);
        progressSeekBar = (SeekBar) findViewById(R.id.controler_seek2);
        fullScreenButton = (ImageView) findViewById(R.id.iv_video_full_screen2);
        backToTopButton = (ImageButton) findViewById(R.id.ibtn_back_to_top);
        noticeBoard = (RelativeLayout) findViewById(R.id.rl_notice_board);
        noticeBoardCancelButton = (ImageButton) findViewById(R.id.ibtn_notice_board_cancle);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        commentEditText = (EditText) findViewById(R.id.et_comment);
        commentButton = (Button) findViewById(R.id.btn_comment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_notice_board_cancle:
                noticeBoard.setVisibility(View.GONE);
                break;
            case R.id.btn_comment:
                // The text is trimmed before the length checks in postComment.
                String content = commentEditText.getText().toString().trim();
                if (PrivetixApplication.userInfo != null) {
                    postComment(this, content, videoInfo, PrivetixApplication.userInfo,
                            replyId, (CommentAdapter) commentListView
                                    .getAdapter());
                } else {
                    // request code 200: post the comment once login succeeds
                    startLoginForResult(200);
                }

                break;
            case R.id.ibtn_back_to_top:
                commentListView.setSelection(0);
                backToTopButton.setVisibility(View.GONE);
                break;
            case R.id.video_surfaceview:
                // Tapping the video toggles the overlay controls.
                if (controlsVisible)
                    hideControls();
                else
                    showControls();
                break;
            case R.id.iv_central_play2:
                mediaPlayer.start();
                // Same state value as onPlayerPrepared; the hide is scheduled so the controls fade
                // while playing.
                mediaPlayer.currentState = 3;
                scheduleHideControls();
                updatePlayPauseButtons(false);
                break;
            case R.id.iv_central_pause2:
                mediaPlayer.pause();
                // No hide is scheduled here, so the controls stay visible while paused.
                mediaPlayer.currentState = 4;
                updatePlayPauseButtons(true);

                break;
            case R.id.iv_video_full_screen2:
                // Hands the stream and its details plus the current state and position to the
                // full-screen player; its result comes back to onActivityResult with result code
                // 100.
                Intent intent = new Intent(LiveShowActivity2.this,
                        FullScreenVideoPlayActivity.class);
                intent.putExtra("flv", videoInfo.flv);
                intent.putExtra("title", videoInfo.title);
                intent.putExtra("videoIntroduction", videoInfo.introduction);
                intent.putExtra("quality", videoInfo.quality);
                intent.putExtra("infoFile", videoInfo.infoFile);
                intent.putExtra("mediaPlayerPreStatus", mediaPlayer.currentState);
                intent.putExtra("currentPosition", mediaPlayer.getCurrentPosition());
                LiveShowActivity2.this.startActivityForResult(intent, 1) ;
                break;
            default:
                break;
        }
    }

    private void startLoginForResult(int flag) {
        Intent intent = new Intent(LiveShowActivity2.this, LoginActivity.class);
        startActivityForResult(intent, flag);
    }

    /**
     * Sends a comment only when the trimmed text is 4 to 500 characters long; for example "abc"
     * only shows the too-short toast. The click event is counted before validation, so invalid
     * attempts are counted too.
     */
    private void postComment(Context context, String content, VideoInfo videoInfo,
                             UserInfo2 userInfo, String replyId, CommentAdapter adapter) {
        PageTracker.onEvent(context, "comment_btn_click_count");
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(
                    LiveShowActivity2.this,
                    getString(R.string.video_detail_activity_comment_empty),
                    Toast.LENGTH_SHORT).show();
        } else if (content.length() < 4) {
            Toast.makeText(
                    LiveShowActivity2.this,
                    getString(R.string.video_detail_activity_comment_too_short),
                    Toast.LENGTH_SHORT).show();
        } else if (content.length() > 500) {
            Toast.makeText(
                    LiveShowActivity2.this,
                    getString(R.string.video_detail_activity_comment_too_long),
                    Toast.LENGTH_SHORT).show();
        } else {
            String b = "";
            String at = "";
            String t = "";
            // Takes the b, at and t cookie values; when a name repeats, the last one wins, and a
            // missing cookie leaves an empty string.
            List<Cookie> cookies = HttpClient2.getCookies();
            for (Cookie cookie : cookies) {
                String name = cookie.getName().trim();
                if ("b".equals(name)) {
                    b = cookie.getValue();
                } else if ("at".equals(name)) {
                    at = cookie.getValue();
                } else if ("t".equals(name)) {
                    t = cookie.getValue();
                }
            }

            JSONObject json = new JSONObject();
            // A JSONException is only printed, so the request still goes out with whatever fields
            // were added before the failure.
            try {
                json.put("cid", videoInfo.id);
                json.put("type", "36");
                json.put("word_class", videoInfo.wordClass);
                json.put("bid", userInfo.bid);
                json.put("sid", userInfo.sid);
                json.put("comment", content);
                json.put("asset_bid", videoInfo.bid);
                json.put("asset_gameid", videoInfo.gameId);
                json.put("nick", userInfo.nickname);
                if (!TextUtils.isEmpty(replyId)) {
                    json.put("replyID", replyId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The token is the MD5 of b, at and t joined in that order plus a fixed suffix, then
            // tagged "@V2"; changing the order changes the token.
            String s = b + at + t + "YOUR_TOKEN_SALT";

            String atoken = Md5Utils.md5(s.getBytes());

            atoken += "@V2";

            RequestParams params = new RequestParams();
            params.put("atoken", atoken);
            params.put("metadata", json.toString());
            params.put("mobile", "1");
            params.put("appver", "a" + DeviceInfo.getVersionName(context));

            // The callback receives replyId and the adapter so it can update the list after the
            // post.
            HttpClient2.post(
                    "http://www.videoportal.example/bus/comment/insert.php",
                    params, new CommentPostCallback(this, replyId, context,
                            adapter));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 100 comes from the full-screen player: the position is kept for the next
        // onPlayerPrepared, and the previous state (default 3) is sent to playerHandler.
        if (resultCode == 100) {
            seekPosition = data.getExtras().getInt("currentPosition", 0);
            sendPlayerMessage(data.getExtras().getInt("mediaPlayerPreStatus",
                    3));
        } else if (resultCode == 101) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.getInt("code") == 0) {
                switch (requestCode) {
                    case 200://登录完成评论发表
                        postComment(this, commentEditText.getText().toString()
                                        .trim(), videoInfo, PrivetixApplication.userInfo, replyId,
                                (CommentAdapter) commentListView.getAdapter());
                        break;
                    default:
                        break;
                }
            }
        }

    }

    private void sendPlayerMessage(int what) {
        playerHandler.sendEmptyMessage(what);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Pauses only when the state is 3, the value set when playback starts.
        if (mediaPlayer.currentState == 3) {
            pausePlayback();
        }

        // Cleared on every pause, whatever the player state.
        playbackPending = false;
    }

    /**
     * Same steps as the pause button, then the controls are shown so the user can resume.
     */
    private void pausePlayback() {
        mediaPlayer.pause();
        mediaPlayer.currentState = 4;
        updatePlayPauseButtons(true);
        showControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 200 ms task so it no longer runs after the screen is gone.
        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
        // Listeners are removed before reset so the shared player keeps no references to this
        // activity; the state is then set back to 0.
        clearPlayerListeners(mediaPlayer);
        mediaPlayer.reset();
        mediaPlayer.currentState = 0;
    }

    private void clearPlayerListeners(PrivetixApplication.PlayerState player) {
        player.setOnBufferingUpdateListener(null);
        player.setOnCompletionListener(null);
        player.setOnErrorListener(null);
        player.setOnInfoListener(null);
        player.setOnPreparedListener(null);
        player.setOnSeekCompleteListener(null);
        // The video-size listener is cleared as well, even though initPlayer does not set one.
        player.setOnVideoSizeChangedListener(null);
    }

    /**
     * Holds the video it was built for, which is why onNewIntent replaces it rather than reusing
     * it.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        private VideoInfo videoInfo;

        public SurfaceCallback(VideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug(LOG_TAG, "surfaceCreated");
            try {
                curTimeView.setText("00:00");
                totalTimeView.setText("00:00");
                progressSeekBar.setProgress(0);
                mediaPlayer.reset();
                mediaPlayer.setDisplay(holder);
                mediaPlayer.setDataSource(videoInfo.flv);
                mediaPlayer.currentState = 1;
                mediaPlayer.prepareAsync();
                mediaPlayer.currentState = 7;
                surfaceCreateTime = System.currentTimeMillis();
                showBuffering();
                showControls();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Logger.debug(LOG_TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only logs; the player is neither stopped nor detached when the surface goes away.
            Logger.debug(LOG_TAG, "surfaceDestroyed");
        }

    }
}
