/*
 * Shows one author's videos in a paged, pull-to-refresh staggered grid, loaded from a listing URL
 * passed in the launching intent. onCreate reads the "bid", "title" and "uservideo" extras and
 * rewrites the URL to page 1 with the app version. It then starts a PageLoader wired to the shared
 * loadListener, which parses each JSON page into VideoInfo objects appended to dataList, the list
 * the adapter displays. Pull-down, the refresh button and retry all go through a PageLoader held
 * in dataLoader, and pull-up replaces it with one for the next page. The loading, grid and error
 * layouts switch only while loadState equals LOADING_NOW, so the full-screen loading view appears
 * for the first load and for retries only.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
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
import com.privetix.android.entity.VideoInfo;
import com.chance.v4.adapter.VideoGridAdapter;
import com.chance.v4.data.DataList;
import com.chance.v4.listener.ScrollToTopTouchListener;
import com.chance.v4.net.PageLoader;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhanwaiAuthorActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ZhanwaiAuthorActivity";
    PullToRefreshStaggeredGridView pullToRefreshGridView; // 上拉下拉刷新控件
    private StaggeredGridView gridView;               // 视频列表控件
    DataList<VideoInfo> dataList;
    private DataList<AdItem> itemList; // 广告列表
    LinearLayout adLayout;
    PageLoader dataLoader;
    /**
     * After onCreate this holds the page-1 URL; pull-up builds every later page URL from it by
     * cutting at the last "_page-".
     */
    String videoUrl;
    private VideoGridAdapter gridAdapter; // 列表的适配器

    private RelativeLayout loadingLayout; // 加载页面
    ImageView loadingImage; // 加载图片
    private RelativeLayout errorLayout; // 出错页面
    private ImageButton backButton; // 返回按钮
    private ImageButton refreshButton; // 刷新按钮

    private ImageButton searchButton; // 搜索按钮
    /**
     * Page number used for the next pull-up URL; incremented before that load and set back to 1 by
     * reloadFirstPage.
     */
    private int page = 1; // 加载的页数
    private String authorBid;

    private String title;
    /** 正在加载 */
    private final static int LOADING_NOW = 3;
    /**
     * Takes the values 3 (LOADING_NOW), 4 after a page is added, and 1 when the refresh button is
     * used; setLoading changes the views only while it is 3.
     */
    int loadState;
    private Button retryButton;

    /**
     * Holds whatever the grid last returned from onSaveInstanceState, for restoreScrollState to
     * hand back.
     */
    private Parcelable gridState;

    /**
     * Shared by every PageLoader this activity creates, including the ones built for later pages,
     * so all loads drive the same overlay and list.
     */
    protected PageLoader.OnLoadListener loadListener = new PageLoader.OnLoadListener() {
        @Override
        public void onStart() {
            ZhanwaiAuthorActivity.this.setLoading(true);
        }

        @Override
        public void onFinish(JSONArray data) {
            // Ends the pull indicator on every finished load, whether or not the page parses.
            pullToRefreshGridView.onRefreshComplete();
            setLoading(false);
            ArrayList<VideoInfo> videos = parseEntities(data);
            // parseEntities returns null for a null or empty array and for malformed JSON; the
            // error layout is shown only when no videos are loaded yet.
            if (videos == null) {
                if (gridAdapter.getCount() == 0) {
                    showError();
                }
                return;
            }
            dataList.addAll(videos);
            gridAdapter.notifyDataSetChanged();
            // With loadState at 4, later setLoading calls leave the views alone, so pull-up pages
            // load without the full-screen loading view.
            loadState = 4;
        }

        @Override
        public void onError(int errorCode) {
            // Hides the loading overlay; the error layout is shown only when no videos are loaded.
            ZhanwaiAuthorActivity.this.setLoading(false);
            pullToRefreshGridView.onRefreshComplete();
            if (gridAdapter.getCount() == 0) {
                showError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化视频列表数据
        dataList = new DataList<VideoInfo>();
        View headerView = View.inflate(this, R.layout.fragment_base_authoractivity, null);
        // initViews must run before any setLoading or showError call, since those use the layouts
        // it looks up.
        initViews(headerView);
        setContentLayout(headerView);
        ImageButton start_btn = (ImageButton) findViewById(R.id.ibtn_scroll_to_top);
        gridView.setOnTouchListener(new ScrollToTopTouchListener(this, start_btn, gridView));

        Intent intent = getIntent();
        // The intent must carry extras; "uservideo" must contain "appver", or the substring below
        // fails with lastIndexOf returning -1.
        authorBid = intent.getExtras().getString("bid");

        title = intent.getExtras().getString("title");
        videoUrl = intent.getExtras().getString("uservideo");
        useDefaultPageName = false;
        pageName = title;
        // Runs after title is read, because the action bar's title view is filled from that field.
        initActionBar();// 初始化导航栏
        Logger.d("ZhanwaiAuthorActivity", "uservideo == " + videoUrl);

        // Keeps everything before the last "appver" and appends the app version and page 1; for
        // example "list_appver-x_page-3.html" with version "2.1" becomes
        // "list_appver-a2.1_page-1.html".
        String video = videoUrl.substring(0, videoUrl.lastIndexOf("appver"));
        videoUrl = video + "appver-a" + DeviceInfo.getVersionName(this) + "_page-1.html";
        Logger.d("spy", "uservideo == " + videoUrl);
        dataLoader = new PageLoader(videoUrl);
        dataLoader.setOnLoadListener(loadListener);
        // The adapter gets the same dataList instance the listener appends to, so
        // notifyDataSetChanged is enough to show new pages.
        gridAdapter = new VideoGridAdapter(this, dataList, itemList, dataLoader);
        gridView.setAdapter(gridAdapter);
        // Each of these three handlers does nothing and returns false.
        gridAdapter.setOnShareClickListener(new VideoGridAdapter.OnShareClickListener() {

            @Override
            public boolean onBehalfClick(View view, View buttonView, String SID, String shareURL, String videoId, int position) {
                return false;
            }

        });

        gridAdapter.setOnItemClickListener(new VideoGridAdapter.OnItemClickListener() {
            @Override
            public boolean onBehalfClick(View view, int position) {
                return false;
            }
        });

        gridAdapter.setOnOrderClickListener(new VideoGridAdapter.OnOrderClickListener() {

            @Override
            public boolean onBehalfClick(View view, View buttonView, String order, String time, boolean isOrder, int position) {

                return false;
            }
        });

        // Must precede setLoading(true), which ignores the call unless loadState is LOADING_NOW.
        loadState = LOADING_NOW; // 标识正在加载
        setLoading(true); // 显示加载框
        dataLoader.load();

        // 初始化加载广告布局
        adLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);

        // The banner is placed into the ad container from the content layout.
        AppConfig.getInstance().showBanner(this, adLayout);

    }

    private void initActionBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View topBarView = inflater.inflate(R.layout.actionbar_customview_channel, null);
        backButton = (ImageButton) topBarView.findViewById(R.id.ibtn_back);
        refreshButton = (ImageButton) topBarView.findViewById(R.id.ibtn_refresh);
        refreshButton.setBackgroundResource(R.drawable.actionbar_refresh_btn);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        TextView titleTV = (TextView) topBarView.findViewById(R.id.tv_title);
        titleTV.setText(title);
        searchButton = (ImageButton) topBarView.findViewById(R.id.ibtn_search); // 搜索按钮
        searchButton.setOnClickListener(this);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(topBarView);
    }

    /** 显示错误重试页面 */
    final void showError() {
        loadingLayout.setVisibility(View.GONE);
        pullToRefreshGridView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置页面加载控件是否显示
     * @param isLoading 是否显示加载
     */
    private void setLoading(boolean isLoading) {
        // Any state other than LOADING_NOW leaves all three layouts as they are.
        switch (loadState) {
        // 首载入和刷新
            case LOADING_NOW:
                if (isLoading) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    pullToRefreshGridView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    loadingLayout.setVisibility(View.GONE);

                    pullToRefreshGridView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
                // 加载动画
                HttpUtils.setLoadingAnimation(loadingImage, isLoading);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化所有控件,定义监听事件
     * @param headerView 页面布局
     */
    private void initViews(View headerView) {
        pullToRefreshGridView = (PullToRefreshStaggeredGridView) headerView.findViewById(R.id.ptr_staggereGridView_base);
        gridView = (StaggeredGridView) pullToRefreshGridView.getRefreshableView();
        loadingLayout = (RelativeLayout) headerView.findViewById(R.id.network_loading);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);
        errorLayout = (RelativeLayout) headerView.findViewById(R.id.network_load_error);
        retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        int margin = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);
        gridView.setItemMargin(margin); // set the GridView margin
        // Padding equal to the item margin gives the first and last columns the same outer gap as
        // between items.
        gridView.setPadding(margin, 0, margin, 0); // have the margin on the
                                                   // gridview start and end
        gridView.setSelector(getResources().getDrawable(android.R.color.transparent));
        // Set a listener to be invoked when the list should be refreshed.
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
            // Goes back to page 1 and replaces the list with it.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                reloadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // Stays incremented if this load fails; retry then reloads this same page through
                // the replaced dataLoader.
                page++;
                // 拼接获取下一页的数据
                String url = videoUrl.substring(0, videoUrl.lastIndexOf("_page-")) + "_page-" + page + ".html";
                // Replacing the loader makes retry target this page afterwards.
                dataLoader = new PageLoader(url);
                dataLoader.setOnLoadListener(loadListener);
                dataLoader.load();

            }

        });

    }

    /** Page 1 again, in place of the pages loaded so far. */
    void reloadFirstPage() {
        page = 1;
        // Clearing first means the next onFinish's addAll starts from an empty list, and notifying
        // now empties the grid at once.
        dataList.clear();
        gridAdapter.notifyDataSetChanged();
        dataLoader = new PageLoader(videoUrl);
        dataLoader.setOnLoadListener(loadListener);
        dataLoader.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("ZhanwaiAuthorActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("ZhanwaiAuthorActivity", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("ZhanwaiAuthorActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("ZhanwaiAuthorActivity", "onDestroy");
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view identity against the buttons stored in initViews and
        // initActionBar.
        if (view == backButton) {
            this.finish();
        } else if (view == retryButton) {
            // Reloads whatever page the current dataLoader targets, with the full-screen loading
            // view shown again.
            loadState = LOADING_NOW;
            setLoading(true);
            dataLoader.load();
        } else if (view == refreshButton) {
            // Acts only after a page has loaded and the grid is not empty; with loadState at 1 the
            // setLoading call here and the new loader's onStart leave the views unchanged, until
            // onFinish sets loadState back to 4.
            if (loadState == 4 && gridAdapter.getCount() != 0) {
                loadState = 1;
                setLoading(true);
                reloadFirstPage();
            }
        } else if (view == searchButton) {
            Intent intent = new Intent(this, SearchKeyWordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 将json数据解析成对象
     * @param jsonArray json数据
     * @return 数据列表
     */
    private ArrayList<VideoInfo> parseEntities(JSONArray jsonArray) {
        // Returns null for a null or empty array and when any element fails to parse, discarding
        // the elements already parsed.
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<VideoInfo> entities = new ArrayList<VideoInfo>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    entities.add(new VideoInfo((JSONObject) jsonArray.get(i)));
                }
                return entities;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveScrollState() {
        gridState = gridView.onSaveInstanceState();
    }

    public void restoreScrollState() {
        gridView.onRestoreInstanceState(gridState);
    }

}
