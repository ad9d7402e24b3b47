/*
 * A ListView with a pull-to-refresh header and an auto-load footer. The header is measured once
 * and hidden by a negative top padding equal to its height. Touch events move pullState through
 * normal, pulling, release and refreshing, and letting go in the release state calls
 * OnRefreshListener.onRefresh2. When scrolling stops with the footer in view,
 * OnLoadListener.onLoad2 is called unless a load, a refresh or noMoreData blocks it. The owner
 * must end each cycle: refreshComplete or refresh returns the header to normal, onLoadComplete
 * hides the footer and clears isLoading, and setResultSize decides whether further pages may be
 * requested.
 */
package com.privetix.android.lib.mvp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.android.lib.mvp.R;
import com.chance.v4.util.CommonUtils;
import com.chance.v4.util.Logger;
import com.chance.v4.util.ToastUtil;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Extra pixels beyond the header height that a pull must travel before letting go will trigger
     * a refresh.
     */
    private static final int DRAG_THRESHOLD = 20;
    /**
     * Values of pullState; only handleMove, the touch-up branch and refreshComplete change it.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    
    public static final int STATE_NONE = 0;
    public static final int LOAD_MORE = 1;
    public static final int LOAD_ERROR = -1;
    public static final int LOAD_FAILED = -2;
    private int scrollState;

    private LayoutInflater inflater;

    private View headerView;
    private View footerView;

    private TextView tipText;
    private TextView lastUpdateText;
    private ImageView arrowImage;
    private ProgressBar refreshProgress;
    private TextView noDataText;
    private TextView loadFullText;
    private TextView moreText;
    private ProgressBar loadingProgress;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    private int touchStartY;
    /**
     * The header's layout top padding, restored during refreshing so the header shows at full
     * size.
     */
    private int headerPaddingTop;
    private int headerHeight;
    /**
     * Updated by onScroll. The header occupies position 0, so a value of 0 means the list is at
     * its top.
     */
    private int firstVisibleItem;

    private boolean isDragging;
    /**
     * Set right after notifyLoad; only onLoadComplete clears it, and while it is true no further
     * load is triggered.
     */
    private boolean isLoading;
    private boolean loadEnabled = true;
    /**
     * setResultSize compares result counts with this: exactly pageSize means more may follow,
     * fewer means the end.
     */
    private int pageSize = 10;

    private int pullState;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private String TAG = "AutoListView";
    
    /**
     * setResultSize sets it for 0 or a short page, and within this class only a full page clears
     * it. While it is set, scrolling to the footer starts no load.
     */
    public boolean noMoreData;

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Enables loading but does not re-add a footer that setLoadEnable(false) removed.
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadEnabled = true;
        this.loadListener = loadListener;
    }

    public boolean isLoadEnable() {
        return loadEnabled;
    }

    public void setLoadEnable(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
        if (!loadEnabled) {
            removeFooterView(footerView);
        } else if (getFooterViewsCount() == 0) {
            addFooterView(footerView);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private void initView(Context context) {
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the arrow at its final angle after the 100 ms turn.
        rotateUp.setDuration(100);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(100);
        rotateDown.setFillAfter(true);

        inflater = LayoutInflater.from(context);

        footerView = inflater.inflate(R.layout.listview_footer, null);
        loadFullText = (TextView) footerView.findViewById(R.id.loadFull);
        noDataText = (TextView) footerView.findViewById(R.id.noData);
        moreText = (TextView) footerView.findViewById(R.id.more);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.loading);

        headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
        tipText = (TextView) headerView.findViewById(R.id.tip);
        lastUpdateText = (TextView) headerView.findViewById(R.id.lastUpdate);
        refreshProgress = (ProgressBar) headerView.findViewById(R.id.refreshing);
        // The header is not laid out yet, so it is measured by hand. A padding of minus its
        // height, such as -60 for a 60 px header, pushes it fully above the list.
        headerPaddingTop = headerView.getPaddingTop();
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        setHeaderPadding(-headerHeight);

        // Added before any data, so the header is always position 0, which the ACTION_DOWN check
        // relies on.
        addHeaderView(headerView);
        addFooterView(footerView);
        
        // The footer stays attached but hidden until notifyLoad shows it.
        footerView.setVisibility(View.GONE);
        setOnScrollListener(this);
    }

    public void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh2();
        }
    }

    public void notifyLoad() {
        if (loadListener != null) {
        	footerView.setVisibility(View.VISIBLE);
            loadListener.onLoad2();
        }
    }

    /**
     * Must be called after each refresh; returning to the normal state collapses the header and
     * sets the update time label.
     */
    public void refreshComplete(String updateTime) {
        lastUpdateText.setText(getContext().getString(R.string.lastUpdateTime, updateTime));
        pullState = STATE_NORMAL;
        updateHeaderState();
    }

    public void refresh() {
    	refreshComplete(CommonUtils.getCurrentTime());
    }

    public void onLoadComplete() {
        isLoading = false;
        if(footerView != null){
        	footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int firstItemIndex, int visibleCount, int totalCount) {
        firstVisibleItem = firstItemIndex;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        scrollState = newState;
        checkLoadMore(view, newState);
    }

    private void checkLoadMore(AbsListView view, int newState) {
        if (!loadEnabled) return;

        if (newState == OnScrollListener.SCROLL_STATE_IDLE) {
            try {
                // The footer's position equals the last visible position only when the footer is
                // on screen, which means the end of the list has been reached.
                if (! isLoading && view.getLastVisiblePosition() == view.getPositionForView(footerView)) {
                    // 最后一个view已经显示出来了
                	if(noMoreData || pullState == STATE_REFRESHING){
                		return;
                	}
                    // notifyLoad shows the footer and calls onLoad2 before isLoading is set.
                    notifyLoad();
                    isLoading = true;
                }
            } catch (Exception e) {
              // empty catch
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag can only begin when the list is at its top.
                if (firstVisibleItem == 0) {
                    isDragging = true;
                    touchStartY = (int) event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go while still pulling snaps the header back. Letting go past the
                // threshold switches to refreshing and calls onRefresh2 through notifyRefresh.
                if (pullState == STATE_PULLING) {
                    pullState = STATE_NORMAL;
                    updateHeaderState();
                } else if (pullState == STATE_RELEASE) {
                    pullState = STATE_REFRESHING;
                    updateHeaderState();
                    notifyRefresh();
                }

                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
            	Logger.d(TAG, "ACTION_MOVE");
                handleMove(event);
                break;
        }

        // The event always goes on to ListView, so normal scrolling and clicks still work.
        return super.onTouchEvent(event);
    }

    /**
     * The header's top padding follows the finger offset minus the header height. With a 60 px
     * header and a threshold of 20, a 30 px pull gives padding -30 and stays in pulling. A 90 px
     * pull gives padding 30 and, being over 80, switches to release.
     */
    private void handleMove(MotionEvent event) {
        if (!isDragging) return;

        int curY = (int) event.getY();
        int space = curY - touchStartY;
        int topPadding = space - headerHeight;

        switch (pullState) {
            case STATE_NORMAL:
                // Any downward move leaves normal; the padding is first applied on the next move
                // event.
                if (space > 0) {
                    pullState = STATE_PULLING;
                    updateHeaderState();
                }
                break;

            case STATE_PULLING:
                setHeaderPadding(topPadding);

                if (space > (headerHeight + DRAG_THRESHOLD)) {
                    pullState = STATE_RELEASE;
                    updateHeaderState();
                }
                break;

            case STATE_RELEASE:
                setHeaderPadding(topPadding);

                // At exactly header height plus threshold neither case matches, so the state stays
                // release. Moving back to or above the start point returns to normal.
                if (space > 0 && space < (headerHeight + DRAG_THRESHOLD)) {
                    pullState = STATE_PULLING;
                    updateHeaderState();
                } else if (space <= 0) {
                    pullState = STATE_NORMAL;
                    updateHeaderState();
                }
                break;
        }
    }

    private void setHeaderPadding(int topPadding) {
        headerView.setPadding(
                headerView.getPaddingLeft(),
                topPadding,
                headerView.getPaddingRight(),
                headerView.getPaddingBottom());
        headerView.invalidate();
    }

    /**
     * With pageSize 10, a result of 0 shows the no-data text, 1 to 9 show the load-full text, and
     * 10 keeps the loading footer; any other value changes nothing. The first two cases also show
     * a toast and set noMoreData.
     */
    public void setResultSize(int resultSize) {
    	if(resultSize == 0){
    		noMoreData = true;
    		ToastUtil.showRes(getContext(), R.string.load_full);
    		loadFullText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
    	}
        else if (resultSize > 0 && resultSize < pageSize) {
            ToastUtil.showRes(getContext(), R.string.load_full);
            noMoreData = true;
            loadFullText.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        }
        else if (resultSize == pageSize) {
            noMoreData = false;
            loadFullText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the normal and refreshing states move the header, hiding it or showing it at its layout
     * padding; pulling and release leave the padding to handleMove.
     */
    private void updateHeaderState() {
        switch (pullState) {
            case STATE_NORMAL:
                setHeaderPadding(-headerHeight);
                tipText.setText(R.string.pull_to_refresh);
                refreshProgress.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.pull_to_refresh_arrow);
                break;

            case STATE_PULLING:
                arrowImage.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.GONE);
                tipText.setText(R.string.pull_to_refresh);
                arrowImage.clearAnimation();
                arrowImage.setAnimation(rotateDown);
                break;

            case STATE_RELEASE:
                arrowImage.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.GONE);
                tipText.setText(R.string.pull_to_refresh);
                tipText.setText(R.string.release_to_refresh);
                arrowImage.clearAnimation();
                arrowImage.setAnimation(rotateUp);
                break;

            case STATE_REFRESHING:
                setHeaderPadding(headerPaddingTop);
                refreshProgress.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                lastUpdateText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Measures a view that has no parent yet. It uses the view's fixed height when one is set and
     * otherwise lets the view take the height its content needs.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A zero parent spec is passed for width; only the measured height is read afterwards.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;

        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    public interface OnRefreshListener {
	/*
	 * onRefresh2函数在主线程执行，故不可执行耗时操作
	 */
        public void onRefresh2();
    }

    public interface OnLoadListener {
    	/*
    	 * onLoad2函数在主线程执行，故不可执行耗时操作
    	 */
        public void onLoad2();
    }
}
