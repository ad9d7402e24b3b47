/*
 * Shows the signed-in user's mission log in a list that supports pull-to-refresh and load-more.
 * onCreate binds the views and the title bar, then fetchMissions requests the first page. Later
 * requests come from the list through onRefresh2 and onLoad2: these reset or advance the shared
 * page counter, then build the same query with a different HttpManager callback. The page and
 * hasMore fields are that paging state. The package-private helpers for parsing, adapter setup and
 * visibility are not called from within this class.
 */
package com.privetix.android.lib.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.android.lib.mvp.R;
import com.privetix.android.lib.mvp.views.AutoListView;
import com.chance.v4.adapter.MissionAdapter;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.entity.MissionInfo;
import com.chance.v4.util.AppState;
import com.chance.v4.util.DeviceUtils;
import com.chance.v4.util.HttpManager;
import com.chance.v4.util.Logger;
import com.chance.v4.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMissionActivity extends BaseActivity implements View.OnClickListener,
		AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
	private RelativeLayout contentLayout;
	private View loadingLayout;
	private View noDataLayout;
	private RelativeLayout loadingInfoLayout;
	private RelativeLayout errorLayout;
	private Button reloadButton;
	private TextView noRecordText;
	private TextView goLookText;

	protected static final String TAG = "MyMissionActivity";

	AutoListView listView;
	ArrayList<MissionInfo> missions;
	MissionAdapter adapter;
	
	/**
	 * One-based page number sent as the page query parameter. fetchMissions, refreshMissions and
	 * loadPage all read it, so whichever changed it last decides what the next request asks for.
	 */
	private int page = 1;
	/**
	 * Only showNoMore clears it and only onRefresh2 sets it again. While it is false, onLoad2
	 * shows a toast and ends the footer load instead of sending a request.
	 */
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_exchange);
		initViews();
		initTitleBar();
		fetchMissions();
	}

	/**
	 * Reads the page field rather than a fixed 1, so once load-more has advanced it, the reload
	 * button re-requests that later page. Without a login or user info it only shows a sign-in
	 * toast and sends nothing.
	 */
	private void fetchMissions(){
		if(AppState.isLoggedIn() && AppState.userInfo != null){
			String url = "http://m.games.example/play/apps/user.php?action=taskLog&bid=" + AppState.userInfo.bid + 
					"&deviceId=" + DeviceUtils.getDeviceId(this) + "&page=" + page;
			HttpManager.getInstance().get(url, new MissionLoadCallback(this));
		}
		else{
			ToastUtil.show(this, "请先登录");
		}
	}

	final void setupAdapter() {
		adapter = new MissionAdapter(this,missions);
		listView.setAdapter(adapter);
	}

	ArrayList<MissionInfo> parseMissions(String rsp) throws JSONException {
		Logger.d(TAG, "getData()");
		// This local list shadows the missions field, and parsing leaves the field unchanged;
		// callers must store the returned list themselves.
		ArrayList<MissionInfo> missions = new ArrayList<MissionInfo>();

		JSONArray missionArray = new JSONArray(rsp);
		if(missionArray.length() != 0){
			for(int i = 0; i < missionArray.length(); i++){
				String missionStr = missionArray.getString(i);
				// Each element is read as text and parsed again as an object, so an element may be
				// a JSON object or a string that holds JSON.
				JSONObject missionObj = new JSONObject(missionStr);
				missions.add(new MissionInfo(missionObj));
			}
			// An empty array skips sorting and yields an empty list; malformed JSON throws
			// JSONException to the caller.
			Collections.sort(missions, new MissionComparator(this));
		}
		return missions;
	}

	final void showNoData(boolean isNoData) {
		if(isNoData){
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingInfoLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			// Also hides the title bar's rule button; passing false only hides the no-data view
			// and restores nothing else.
			titleBar.setRuleVisibility(false);
		}
		else{
			noDataLayout.setVisibility(View.GONE);
		}
	}

	final void showContent(boolean isShowContent) {
		if(isShowContent){
			contentLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
		else{
			contentLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void showError(boolean isShowError) {
		// Always switches to the loading container first; the flag then picks either the error
		// view or the loading-info view.
		showContent(false);
		if(isShowError){
			errorLayout.setVisibility(View.VISIBLE);
			loadingInfoLayout.setVisibility(View.GONE);
		}
		else{
			errorLayout.setVisibility(View.GONE);
			loadingInfoLayout.setVisibility(View.VISIBLE);
		}
		
	}

	private void initViews(){
		listView = (AutoListView) findViewById(R.id.lv_my_exchange);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_all_games_content);
		loadingLayout = findViewById(R.id.loading_layout);
		noDataLayout = findViewById(R.id.no_data_layout);
		loadingInfoLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_info);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_error);
		reloadButton = (Button) findViewById(R.id.btn_data_reload);
		noRecordText = (TextView) findViewById(R.id.tv_no_record1);
		goLookText = (TextView) findViewById(R.id.tv_go_and_have_a_look);
		noRecordText.setText(getString(R.string.no_mission_record));
		goLookText.setText(getString(R.string.go_and_have_a_mission));
		goLookText.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		listView.setOnRefreshListener(this); 
		listView.setOnLoadListener(this);
	}

	private void initTitleBar() {
		titleBar.setRuleVisibility(false);
		titleBar.setRuleText(getResources().getString(R.string.one_key_collect));
		titleBar.setTitle(getResources().getString(R.string.my_mission));
		titleBar.setOnRuleClickListener(new CollectRewardClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (v.getId() == R.id.btn_data_reload) {
			// This order leaves the loading container showing its loading info, with the error
			// hidden, while the new request runs.
			showContent(false);
			showError(false);
			fetchMissions();
		}
		else if (id == R.id.tv_go_and_have_a_look) {
			setResult(300);
			finish();
		}
	}

	/**
	 * True when any mission has status "0"; a null or empty missions field gives false.
	 */
	final boolean hasPendingReward() {
		if(missions == null || missions.size() == 0){
			return false;
		}
		
		for(int i = 0; i < missions.size(); i++){
			if("0".equals(missions.get(i).getStatus())){
				return true;
			}
		}
		return false;
	}
	
	private void loadPage(int page){
		String url = "http://m.games.example/play/apps/user.php?action=taskLog&bid=" + AppState.userInfo.bid + 
				"&deviceId=" + DeviceUtils.getDeviceId(this) + "&page=" + page;
		HttpManager.getInstance().get(url, new MissionPageCallback(this));
	}
	
	final void showNoMore(){
		hasMore = false;
		Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
	}

	private void refreshMissions() {
		if(!AppState.isLoggedIn() || AppState.userInfo == null){
			ToastUtil.show(this, "请先登录");
			// After a pull, the header is in its refreshing state here. refresh() collapses it,
			// because no request is sent that could end the cycle.
			listView.refresh();
			return;
		}
		String url = "http://m.games.example/play/apps/user.php?action=taskLog&bid=" + AppState.userInfo.bid + 
				"&deviceId=" + DeviceUtils.getDeviceId(this) + "&page=" + page;
		HttpManager.getInstance().get(url, new MissionRefreshCallback(this));
	}

	@Override
	public void onLoad2() {
		if(hasMore){
			// The page advances before the request, for example from 1 to 2 on the first
			// load-more.
			page = page + 1;
			loadPage(page);
		}
		else{
			Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
			listView.onLoadComplete();
		}
	}

	@Override
	public void onRefresh2() {
		page = 1;
		hasMore = true;
		refreshMissions();
	}
}
