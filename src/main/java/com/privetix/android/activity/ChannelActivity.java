/*
 * Shows a channel's videos in a pull-to-refresh staggered grid, loaded page by page from a URL
 * chosen by the launching Intent. onCreate wires the views, picks the URL and the start-up mode,
 * and starts the first load through a PageLoader whose callback is a ChannelLoadListener built
 * around this activity. setupAdapter, the two parse helpers and the list-state methods are left
 * non-private. The integer loadState is shared by every path: 3 drives the full-screen loading
 * layout, 1 drives a spinning refresh button, and manual refresh and stale-data reload act only
 * when it is 4. A one-hour timer started in onStop marks the data stale so that the next onResume
 * reloads it.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.ChannelInfo;
import com.privetix.android.entity.VideoInfo;
import com.chance.v4.adapter.ChannelAdapter;
import com.chance.v4.data.DataList;
import com.chance.v4.listener.ScrollToTopTouchListener;
import com.chance.v4.net.PageLoader;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.FeatureSwitch;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 频道界面
 *
 */
public class ChannelActivity extends BaseActivity implements View.OnClickListener{

    private static final String LOG_TAG = "ChannelActivity";
    PullToRefreshStaggeredGridView pullToRefresh;
    ImageView loadingImage;
    private StaggeredGridView gridView;

    /**
     * Both lists are created empty in onCreate and passed by reference to the ChannelAdapter in
     * setupAdapter.
     */
    DataList<VideoInfo> itemList;
    DataList<AdItem> menuList;
    ChannelAdapter adapter;
    PageLoader loader;

    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;

    private ImageButton backButton;
    private ImageButton refreshButton;
    private ImageButton searchButton;

    private String gameId;

    private String title;

    /**
     * Load mode read by updateLoadingState. 3 is a first or retry load with the full-screen
     * loading view, 1 is a refresh shown only by the spinning refresh button, and 4 is the value
     * that the refresh button and onResume require before they reload.
     */
    int loadState;

    private Button retryButton;

    /**
     * Set by TimeoutTask on the Timer's thread and cleared in onResume.
     */
    private boolean pendingResume;
    private Timer timer;

    private Parcelable listState;
    /**
     * 1 when the activity is launched with a gameId; otherwise the numeric type of the
     * ChannelInfo.
     */
    int menuType = 0;

    private LinearLayout adLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout rootLayout = (RelativeLayout) View.inflate(this, R.layout.fragment_base_channel_activity, null);

        initViews(rootLayout);

        setContentLayout(rootLayout);

        // Looked up after setContentLayout, because findViewById searches the content attached
        // there. The touch listener is given both this button and the grid.
        ImageButton toTop_btn = (ImageButton) findViewById(R.id.ibtn_scroll_to_top);
        gridView.setOnTouchListener(new ScrollToTopTouchListener(this, toTop_btn, gridView));

        String url;
        Bundle extras = getIntent().getExtras();
        // There are two launch modes: a ChannelInfo parcel under "menuInfo", or plain "gameId" and
        // "title" strings. The extras bundle must be present in either case.
        ChannelInfo menuInfo = extras.getParcelable("menuInfo");
        if (menuInfo == null) {
            gameId = extras.getString("gameId");
            title = extras.getString("title");
            // Game mode builds the top-list request from the gameId and marks menuType as 1.
            url = "http://www.videoportal.example/api/top.php?key=YOUR_API_KEY&gameId=" + gameId;
            menuType = 1;
        } else {
            // Drops the last query parameter. For a url ending in "&x=1&p=2", the text from the
            // final '&' onward is cut, leaving "&x=1". The url must contain '&', because
            // lastIndexOf returns -1 otherwise and substring(0, -1) throws.
            url = menuInfo.url.substring(0, menuInfo.url.lastIndexOf("&"));
            title = menuInfo.title;
            menuType = Integer.valueOf(menuInfo.type);
        }

        // Uses the channel title as the page name in place of the default.
        useDefaultPageName = false;
        pageName = title;

        // Must follow the title assignment, because initActionBar copies title into its text view.
        initActionBar();

        menuList = new DataList<AdItem>();
        loader = new PageLoader(url);

        itemList = new DataList<VideoInfo>();

        // The callback is attached before load() so that it receives the first response.
        loader.setCallback(loadListener);

        // State 3 with show=true hides the grid and the error view and leaves only the loading
        // layout visible.
        loadState = 3;
        updateLoadingState(true);

        loader.load();

        adLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);
        // Hands the ad container to AppConfig for a banner. The layout is found in the content
        // view set above.
        AppConfig.getInstance().showBanner(this, adLayout);
    }

    /**
     * 初始化标题栏
     */
    @SuppressWarnings("deprecation")
    private void initActionBar() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View actionBarView = layoutInflater.inflate(R.layout.actionbar_customview_channel, null);

        backButton = (ImageButton) actionBarView.findViewById(R.id.ibtn_back);
        refreshButton = (ImageButton) actionBarView.findViewById(R.id.ibtn_refresh);
        refreshButton.setBackgroundResource(R.drawable.actionbar_refresh_btn);

        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        TextView titleView = (TextView) actionBarView.findViewById(R.id.tv_title);
        titleView.setText(title);

        searchButton = (ImageButton) actionBarView.findViewById(R.id.ibtn_search);
        searchButton.setOnClickListener(this);

        ActionBar actionbar = getSupportActionBar();
        // Only the custom view is displayed, so the inflated bar with its back, refresh and search
        // buttons takes the place of the standard title and home icon.
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(actionBarView);
    }

    /**
     * Replaces both the loading view and the grid with the error layout. Its retry button restarts
     * a state-3 load through onClick.
     */
    final void showErrorView() {
        loadingLayout.setVisibility(View.GONE);
        pullToRefresh.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh endless spin: one full 0 to 360 degree turn every 1000 ms around the view's
     * centre (0.5, 0.5 relative to itself), at constant speed from the linear interpolator.
     */
    private Animation createRotateAnimation() {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(lir);
        return rotateAnim;
    }

    /**
     * Switches load feedback for the current loadState, and other states change nothing. In state
     * 3, show=true leaves only the loading layout visible and show=false leaves only the grid, and
     * the loading image is animated through HttpUtils. In state 1, only the refresh button starts
     * or stops spinning, while the grid stays visible.
     */
    void updateLoadingState(boolean show) {
        switch (loadState) {
        case 3:
            if (show) {
                loadingLayout.setVisibility(View.VISIBLE);
                pullToRefresh.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
            } else {
                loadingLayout.setVisibility(View.GONE);
                pullToRefresh.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }
            HttpUtils.setLoadingAnimation(loadingImage, show);
            break;
        case 1:
            if (show) {
                refreshButton.startAnimation(createRotateAnimation());
            } else {
                refreshButton.clearAnimation();
            }
        default:
            break;
        }
    }

    private void initViews(RelativeLayout rootLayout) {
        pullToRefresh = (PullToRefreshStaggeredGridView) rootLayout.findViewById(R.id.ptr_staggereGridView_base);
        // The refreshable view inside the pull-to-refresh wrapper is the StaggeredGridView itself,
        // so the grid settings below apply to the list that holds the items.
        gridView = (StaggeredGridView) pullToRefresh.getRefreshableView();

        loadingLayout = (RelativeLayout) rootLayout.findViewById(R.id.network_loading);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);

        errorLayout = (RelativeLayout) rootLayout.findViewById(R.id.network_load_error);
        retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        // One dimension sets both the gap between items and the grid's left and right padding, so
        // the outer gaps match the inner ones. Top and bottom padding stay 0.
        int margin = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);

        gridView.setItemMargin(margin);
        gridView.setPadding(margin, 0, margin, 0);
        // A transparent selector hides the press highlight on items.
        gridView.setSelector(getResources().getDrawable(android.R.color.transparent));

        // Pulling down starts a state-1 refresh: only the refresh button spins, and the grid stays
        // on screen.
        pullToRefresh.setOnRefreshListener(new OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                loadState = 1;
                updateLoadingState(true);
                loader.load();
            }
        });

    }

    /**
     * Built during field initialisation, before onCreate runs, and attached to the loader in
     * onCreate.
     */
    protected PageLoader.Callback loadListener = new ChannelLoadListener(this);

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == refreshButton) {
            // A manual refresh is ignored unless the state is 4 and the adapter exists with at
            // least one item. Clicks made in state 1 or 3, or before any items are shown,
            // therefore do nothing.
            if (loadState != 4 || adapter == null || adapter.getCount() == 0) {
                return;
            }
            loadState = 1;
            updateLoadingState(true);
            loader.load();

        } else if (v == retryButton) {
            // Retry returns to the full-screen state-3 load, which hides the error layout.
            loadState = 3;
            updateLoadingState(true);
            loader.load();

        } else if (v == searchButton) {
        	
        	// FeatureSwitch.useNewSearch decides which search activity opens. Neither one receives
        	// extras.
        	if(FeatureSwitch.useNewSearch){
        		Intent i = new Intent(this, SearchKeyWordActivity2.class);
        		startActivity(i);
        	}else{
        		Intent i = new Intent(this, SearchKeyWordActivity.class);
        		startActivity(i);
        	}
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(LOG_TAG, "onResume");
        
        // Cancelling here stops the timeout set in onStop when the activity returns within the
        // hour.
        if (timer != null) {
            timer.cancel();
        }
        // Once the hour has passed, data reloads in state 1 without calling updateLoadingState, so
        // the refresh button does not spin. pendingResume is cleared even when the adapter is
        // empty and no reload happens.
        if (pendingResume && loadState == 4) {
            if (adapter.getCount() != 0) {
                loadState = 1;
                loader.load();
            }
            pendingResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(LOG_TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i(LOG_TAG, "onStop");
        timer = new Timer();
        // 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour. A new Timer is created on each stop, and
        // onResume cancels the one stored here.
        timer.schedule(new TimeoutTask(), 1 * 60 * 60 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending timeout so that its timer thread does not outlive the activity.
        if (timer != null) {
            timer.cancel();
        }
        Logger.i(LOG_TAG, "onStop");
    }

    /**
     * Only flags the data as stale. The reload itself waits for onResume on the main thread.
     */
    private class TimeoutTask extends TimerTask {

        @Override
        public void run() {
            pendingResume = true;
        }
    }

    /**
     * Converts each element into a VideoInfo, keeping the array order. Returns null, not an empty
     * list, for a null or empty array and when a JSONException is thrown. An element that is not a
     * JSONObject throws ClassCastException, which is not caught here.
     */
    ArrayList<VideoInfo> parseBwList(JSONArray bsList) {
        try {
            if (bsList == null || bsList.length() <= 0)
                return null;
            ArrayList<VideoInfo> item_list = new ArrayList<VideoInfo>(bsList.length());
            for (int i = 0; i < bsList.length(); i++) {
                Object vItem = bsList.get(i);
                JSONObject json = (JSONObject) vItem;
                VideoInfo video = new VideoInfo(json);
                item_list.add(video);
            }

            return item_list;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same pattern as parseBwList but produces AdItem objects. Returns null for null, empty or
     * unreadable input.
     */
    final ArrayList<AdItem> parseAiList(JSONArray aiList) {
        try {
            if (aiList == null || aiList.length() <= 0)
                return null;
            ArrayList<AdItem> itemList = new ArrayList<AdItem>(aiList.length());
            for (int i = 0; i < aiList.length(); i++) {
                Object vItem = aiList.get(i);
                JSONObject json = (JSONObject) vItem;
                AdItem ai = new AdItem(json);
                itemList.add(ai);
            }

            return itemList;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the adapter only when the grid has none, so later calls keep the existing one. The
     * new adapter holds this activity's itemList, menuList and loader, and gets item, ad-item and
     * page listeners, each built with this activity.
     */
    final void setupAdapter() {
        ChannelAdapter adapter = (ChannelAdapter) gridView.getAdapter();
        if (adapter == null) {
            this.adapter = new ChannelAdapter(this, itemList, menuList, loader);
            this.adapter.setListener(new ChannelItemListener(this));
            this.adapter.setListener(new ChannelAdItemListener(this));
            this.adapter.setListener(new ChannelPageListener(this));
            gridView.setAdapter(this.adapter);

        }

    }

    /**
     * Captures the grid's scroll state so that restoreListState can apply it again. Restore passes
     * whatever was saved most recently.
     */
    public void saveListState() {
        listState = gridView.onSaveInstanceState();
    }

    public void restoreListState() {
        gridView.onRestoreInstanceState(listState);
    }
}
