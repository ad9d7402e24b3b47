/*
 * Shows the user's points in a custom action bar above a paged, pull-to-refresh grid of items
 * backed by an ItemStore. Loading is chained: refreshPoints requests the points, and only a
 * successful points reply (code 0) triggers loadItems. loadItems fills or extends the store and
 * then creates or notifies the CreditsItemAdapter, whose load-more callback requests further
 * pages. viewState decides whether toggleLoading may switch panels, and the restarted and
 * wasPaused flags make each resume after a pause re-run the chain. An hour after onStop, a timer
 * drops the store so the next load rebuilds the store and adapter from scratch.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.adapter.CreditsItemAdapter;
import com.privetix.android.base.ActivityRegistry;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.data.ItemStore;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.Logger;
import com.privetix.xifen.AppConnect;
import com.privetix.third.wp.UPNotifier;
import com.chance.v4.stats.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class CreditsStoreActivity extends ActivityRegistry implements OnClickListener, UPNotifier {

	String TAG = "CreditsStoreActivity";
	
	//view state
	int viewState;
	/**
	 * Set by the idle timer and checked together with viewState in onResume.
	 */
	boolean pendingRefresh;
	/**
	 * A new timer is created on each onStop and cancelled in onResume and onDestroy, so returning
	 * within the hour keeps the loaded items.
	 */
	private Timer idleTimer;
	
	
	/**
	 * Start of the loaded range; the next range to fetch begins at offset plus itemStore.count.
	 * Pull refresh resets it to 0.
	 */
	int offset = 0;
	int pageNumber = 1;
	/**
	 * Rows per request; loadItems combines it with an offset to compute the page number.
	 */
	int pageSize = 30;
	
	private String pointsUrl = null;
	/**
	 * When true, points come from AppConnect instead of the HTTP request.
	 */
	private boolean useWanpu = false;
	
	//容错处理
	final int STATE_EMPTY = 0;
	/**
	 * toggleLoading acts only while viewState equals STATE_LOADING; the other values leave the
	 * panels as they are.
	 */
	final int STATE_SHOW = 1;
	final int STATE_ERROR = 2;
	final int STATE_LOADING = 3;
	
	Handler handler = new Handler();

	RelativeLayout rootLayout;
	PullToRefreshStaggeredGridView refreshView;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;
	private StaggeredGridView gridView;
	private CreditsItemAdapter adapter;
	private Parcelable listState;
	
	/**
	 * Switches panels only while viewState is STATE_LOADING, so after loadItems sets STATE_ERROR
	 * these calls change nothing. true shows the loading panel and false shows the grid; the error
	 * panel is hidden either way.
	 */
	final void toggleLoading(boolean toggle){
		
		switch (viewState) {
		case STATE_LOADING:
			
			
			if(toggle){
				loadingLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			}else{
				loadingLayout.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}
	
	
	/***
	 * 构建apps列表数据地址（appreciation）
	 * @param page 页数。第1页传入pageNumber 1
	 * @param pageSize 每页的记录数，传入如20
	 */
	private String buildItemsUrl(int page,int pageSize){
		// The app version gets an "a" prefix, and the page and row count are embedded in the path:
		// page 2 with 30 rows ends in "_page-2_rows-30.html".
		String APPVER="a"+DeviceInfo.getAppVersion(this);
        String url = "http://m.appsite.example/mobile/apps/jifen_action-getItems_appver-" + APPVER + "_appid-"
        		+ PrivetixApplication.appId + "_page-" + page + "_rows-" + pageSize + ".html";
        return url;
	}
	

	/***
	 * 构建积分列表数据地址（appreciation）
	 */
	private String buildPointsUrl(){
		String uniqueID = DeviceInfo.getDeviceId(this);
		// Dashes in the device id become "x" before the id is put into the path, so "12-ab"
		// becomes "12xab".
		uniqueID = uniqueID.replaceAll("-", "x");
		String url = "http://m.appsite.example/mobile/apps/jifen_action-getjifen_udid-" + uniqueID + ".html";
		return url;
	}
	
	private void initAdapter() {
		// The adapter receives the current offset and the shared itemStore, so the store must
		// exist before this runs.
		adapter = new CreditsItemAdapter(this,offset,itemStore);
		adapter.setOnLoadMoreListener( 
				new CreditsItemAdapter.OnLoadMoreListener() {
					
					@Override
					public void onLoadMore() {
						
						// Another page is requested only while items remain. With offset 0, 30
						// items held and totalCount 75, the next call loads from offset 30, which
						// loadItems maps to page 2.
						if(itemStore != null && itemStore.count + offset < itemStore.totalCount){
							// 下拉加载更多
							pendingCount ++ ;//等待数+1.
							Log.e(TAG, "pendingCount ++ " + pendingCount);
							loadItems(offset + itemStore.count , pageSize);
						}
					}
					
				});
		// Binds the new adapter to the grid, replacing any earlier one; loadItems reaches this
		// only when adapter is null.
		gridView.setAdapter(adapter);
	}
	
	
	ItemStore itemStore = null ;
	int pendingCount = 0;
	int loadCount = 0;
	boolean restarted = false;
	public boolean wasPaused = false;

	/**初始化界面视图*/
	final void initViews(){
		int margin;
		refreshView = (PullToRefreshStaggeredGridView) rootLayout.findViewById(R.id.ptr_staggereGridView_base);
		gridView = (StaggeredGridView) refreshView.getRefreshableView();
		gridView.setBackgroundColor(0xfff9f9f9); //背景色设置
		
		loadingLayout = (RelativeLayout) rootLayout.findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) rootLayout.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
		
		margin = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));
		
		//刷新事件
		refreshView.setOnRefreshListener(new OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// Offset goes back to 0 so the reload starts at page 1, and refreshStore then
				// replaces the stored items instead of appending to them.
				offset = 0 ;//不设置会出多很多recode
				if(itemStore != null)
					itemStore.clear();//未重新获取数据前先断掉
				// Points are refreshed first; items follow only if the points reply succeeds.
				refreshPoints();
			}
		});
		
	}
	
	/**显示error view*/
	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/****
	 * 初始化actionbar
	 * */
	View actionBarView = null;
	private ImageButton backButton;
	private ImageButton menuButton;
	private void initActionBar(){
		// Inflated once; the score text and the retry-points button are later looked up inside
		// this view.
		actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_customview_credits_store, null);
		backButton = (ImageButton) actionBarView.findViewById(R.id.ibtn_back);
		menuButton = (ImageButton) actionBarView.findViewById(R.id.ibtn_menu);
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		actionBarView.findViewById(R.id.btn_retry_points).setOnClickListener(this);
		((TextView) actionBarView.findViewById(R.id.tv_title)).setText(AppConfig.getInstance().moneyEntry.getTitle());
		// INVISIBLE hides the menu button but keeps its space in the bar.
		menuButton.setVisibility(View.INVISIBLE); //隐藏菜单按钮
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);
	}
	
	/**
	 * Sets pointsRequested only after the request has started, so only the very first request sees
	 * firstLoad as true and shows the loading panel.
	 */
	public void refreshPoints(){
		if(useWanpu){
			AppConnect.getInstance(this).getPoints(this);
		}else{
			requestPrivetixPoints();
		}
		pointsRequested  = true;
	}
	
	public boolean pointsRequested = false;
	
	//用户积分请求方法
	public void requestPrivetixPoints(){
		Log.e(TAG, "urlForGetPointsFromAppsite == "	+ pointsUrl);
		// Captured now because pointsRequested changes before the asynchronous callbacks run.
		final boolean firstLoad = !pointsRequested;
		HttpClient2.get(pointsUrl, null, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				if(firstLoad){
					toggleLoading(true); //首次启动显示loading，刷新无loading。
				}
			}

			@Override
			public void onSuccess(byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					int code = jsonObject.getInt("code");
					float value = 0;
					if (code == 0) {
						// The "jifen" value is parsed as a float and shown rounded down, so "12.7"
						// is displayed as 12.
						value = Float.parseFloat(jsonObject.getJSONObject("data").getString("jifen"));
						((TextView) actionBarView.findViewById(R.id.tv_score)).setText((int)Math.floor(value)+ "");
						// Items are loaded only after a successful points reply, starting from the
						// current offset.
						loadItems(offset, pageSize);
					} else {
						((TextView) actionBarView.findViewById(R.id.tv_score)).setText("0");
						actionBarView.findViewById(R.id.btn_retry_points).setVisibility(View.VISIBLE);
						refreshView.onRefreshComplete();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					((TextView) actionBarView.findViewById(R.id.tv_score)).setText("0");
					actionBarView.findViewById(R.id.btn_retry_points).setVisibility(View.VISIBLE);
					refreshView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				((TextView) actionBarView.findViewById(R.id.tv_score)).setText("网络连接失败");
				actionBarView.findViewById(R.id.btn_retry_points).setVisibility(View.VISIBLE);
				refreshView.onRefreshComplete();
			}
		});
	}
	
	
	protected void loadItems( final int offset, final int pageSize) {
		// Integer division maps the offset to a 1-based page: offset 0 gives page 1, and with 30
		// rows both offset 30 and offset 45 give page 2. The parameters shadow the fields with the
		// same names.
		String url = buildItemsUrl(offset / pageSize + 1, pageSize);
		Log.e(TAG, "items url == " + url);				
		HttpClient2.get(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					int code = jsonObject.getInt("code");
					if (code == 0) {
						JSONObject dataJsonObject = jsonObject.getJSONObject("data");
						// The store is null after the idle timer has fired. Creating a new one
						// also drops the adapter, so setupList binds a fresh adapter to the new
						// store.
						if(itemStore == null){
						 itemStore = new ItemStore();
						 adapter = null;
						}
						itemStore.refreshStore(dataJsonObject, offset == 0); //第1页替换，之后的页追加
						if(adapter == null){
							setupList();
						}else{
							adapter.notifyDataSetChanged();
						}
						// Switches to the grid only if viewState is still STATE_LOADING.
						toggleLoading(false);
						refreshView.onRefreshComplete();
					} else {
						// STATE_ERROR stops later toggleLoading calls from switching panels; the
						// server's code and message are shown in a toast.
						viewState = STATE_ERROR;
						Toast.makeText(CreditsStoreActivity.this, "errCode" + code + "\n" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						refreshView.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					viewState = STATE_ERROR;
					refreshView.onRefreshComplete();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				// A network failure shows the error panel regardless of viewState, unlike
				// toggleLoading.
				showErrorView();
				refreshView.onRefreshComplete();
			}
		});
	}

	
	/****刷新积分**/
	@Override
	public void getUpdatePoints(String message, int changeScore) {
		// Called by AppConnect when the points change; it restarts the whole points-then-items
		// chain.
		refreshPoints();
	}

	@Override
	public void getUpdatePointsFailed(String message) {
	}
	
	
	/**用于初始化adapter，  找到listview，设置adapter*/
	protected void setupList() {
		// Kept as a separate step so loadItems can rebuild the adapter after the store has been
		// replaced.
		initAdapter();
	}
	
	public void saveListState(){
		// The saved grid state is kept only in this field, and restoreListState applies it to the
		// same grid.
		listState = gridView.onSaveInstanceState();
	}
	
	public void restoreListState(){
		gridView.onRestoreInstanceState(listState);
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}else if(v == retryButton){
			// Retry returns the view to STATE_LOADING so the loading panel shows, then loads the
			// range after what is already held: with offset 0 and 30 stored items, the request
			// starts at offset 30.
			viewState = STATE_LOADING;
			toggleLoading(true);
			loadItems(offset + (itemStore == null ? 0 : itemStore.count), pageSize);
		}else if(v.getId() == R.id.btn_retry_points){
			// The retry-points button hides itself until another points failure reveals it again.
			v.setVisibility(View.GONE);
			refreshPoints();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = (RelativeLayout) View.inflate(this, R.layout.fragment_base, null);
		// rootLayout must be inflated first, since every view is looked up inside it.
		initViews();
		setContentLayout(rootLayout);
		initActionBar();
		// Created before any load, so the adapter built after the first success shares this store.
		itemStore = new ItemStore();
		
		pointsUrl = buildPointsUrl();
		// Set before refreshPoints so the first points request is allowed to show the loading
		// panel.
		viewState = STATE_LOADING;
		refreshPoints();
		
		if (savedInstanceState != null) {
			// Restores the flag stored in onSaveInstanceState; onResume checks it.
			shouldGotoWanpuWall = savedInstanceState.getBoolean("gonetoWanpuWall");
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log(TAG, "onDestroy");
		if(idleTimer != null){
			// Stops a pending idle timer so its task does not run after the activity is destroyed.
			idleTimer.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(TAG, "onPause");
		PageTracker.onPause(this);
		// Marks the pause so the next onResume refreshes points and items.
		wasPaused = true;
	}
	
	

	@Override
	protected void onRestart() {
        // Set before super.onRestart; onResume checks it together with wasPaused.
        restarted = true;
		super.onRestart();
	}

	public boolean shouldGotoWanpuWall = false;
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG,"CreditsStoreActivity onResume ----------------------");
		PageTracker.onResume(this);
		
		
		
		//测试
		Log.e(TAG, "shouldGotoWanpuWall == " + shouldGotoWanpuWall);
		// The flag is cleared before launching, so one stored request opens the offers screen at
		// most once. runOnUiThread runs the call immediately here, because onResume already runs
		// on the main thread.
		if(shouldGotoWanpuWall){
			Log.e(TAG, "shouldGotoWanpuWall == true");
			shouldGotoWanpuWall = false;
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppConnect.getInstance(CreditsStoreActivity.this).showOffers(CreditsStoreActivity.this);
				}
			}) ;
		}
		
		// Cancelling here keeps the store when the user returns within the hour.
		if(idleTimer != null){
			idleTimer.cancel();
		}
		
		// Only the idle timer sets viewState to 4. This branch moves to STATE_SHOW when the
		// adapter still has items, and it clears pendingRefresh either way.
		if(pendingRefresh && viewState == 4)
		{
			if(adapter != null && adapter.getCount() != 0){
				viewState = STATE_SHOW;
			}
			pendingRefresh = false;
		}
		
		// The first onResume after onCreate sees both flags false, so the request already started
		// in onCreate is not repeated.
		if(restarted || wasPaused){
			restarted = false;
			wasPaused = false;
			
			refreshPoints();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("gonetoWanpuWall", shouldGotoWanpuWall);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger.log(TAG, "onStop");
		// Each stop gets a new timer, and its task fires after 1*60*60*1000 = 3,600,000 ms, which
		// is one hour.
		idleTimer  = new Timer();
		idleTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task runs on the timer thread, so the field changes are posted to the
				// main-thread handler, where the rest of the activity uses these fields.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Dropping the store makes the next successful loadItems create a new
						// store and adapter.
						itemStore = null;
						pendingRefresh = true;
						viewState = 4;
						idleTimer = null;
					}
				});
			}
		}, 1 * 60 * 60 * 1000);
		Log.e(TAG,"CreditsStoreActivity onStop ----------------------");
	}

	
}
