/*
 * Loader screen that fetches up to three pages over HTTP and opens MvpActivity once all three load
 * states equal 1. requestData starts a round and counts each request it sends in pendingReplies.
 * openMainIfReady consumes one reply per call; when the round is done, it either opens the main
 * screen or starts another round. After five unfinished rounds the error view appears, and its
 * reload button restarts the count.
 */
package com.privetix.android.lib.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.lib.mvp.R;
import com.privetix.android.lib.mvp.views.TitleBarView;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.util.AppState;
import com.chance.v4.util.HttpManager;
import com.chance.v4.util.Logger;

public class DataLoaderActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button reloadButton;
	private TitleBarView titleBar;
	int recommendLoadState;
	int moneyPage1LoadState;
	int moneyPage2LoadState;
	/**
	 * Set in onDestroy so that requestData and openMainIfReady do nothing when called after the
	 * screen is gone.
	 */
	private boolean destroyed;
	private int requestCount;
	/**
	 * Requests sent in the current round whose replies openMainIfReady has not yet counted.
	 */
	private int pendingReplies;
	String logTag = "DataLoaderActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_mvp);
		bindViews();
		initTitleBar();
		requestData();
	}

	private void loadRecommendPage() {
		Logger.d(logTag, "getRecommendPageDat()");
		pendingReplies++;
		HttpManager.getInstance().get(
				"http://m.games.example/play/apps/index_ver-a1.0.0.html",
				new RecommendPageHandler(this));
	}

	private void loadMoneyPage1() {
		Logger.d(logTag, "getMoneyPage1Data()");
		pendingReplies++;
		HttpManager.getInstance().get(
				"http://m.games.example/play/apps/app_action-recommend_page-1.html",
				new MoneyPage1Handler(this));
	}

	private void loadMoneyPage2() {
		Logger.d(logTag, "getMoneyPage2Data()");
		pendingReplies++;
		HttpManager.getInstance().get(
				"http://m.games.example/play/apps/app_action-all_page-1_rows-6.html",
				new MoneyPage2Handler(this));
	}

	private void bindViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_info);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_error);
		reloadButton = (Button) findViewById(R.id.btn_data_reload);
		reloadButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar = new TitleBarView(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
		titleBar.setOnBackClickListener(new LoaderBackClickListener(this));
		titleBar.setRuleVisibility(false);
		titleBar.setTitle("欢迎来到最会玩！");

	}

	/**
	 * 请求尚未成功或失败的页面数据，第6次请求时显示错误界面
	 */
	final void requestData() {
		if (destroyed || isFinishing()) {
			return;
		}
		Logger.d(logTag, "requestCount:" + requestCount);
		// The count rises before the check, so calls 1 to 5 send requests and the 6th shows the
		// error view; a reload resets it to 0 for another five.
		requestCount++;
		if (requestCount >= 6) {
			// 展示错误界面，点击刷新重试
			showErrorView(true);
			return;
		}
		// Pages at state 1 or 3 are not requested again; any other state, including the initial 0,
		// triggers a request.
		if (recommendLoadState != 1 && recommendLoadState != 3) {
			loadRecommendPage();
		}
		if (AppState.skipMoneyPages) {
			// 不需要加载赚钱页面时直接视为加载成功
			moneyPage1LoadState = 1;
			moneyPage2LoadState = 1;
		} else {
			if (moneyPage1LoadState != 1 && moneyPage1LoadState != 3) {
				loadMoneyPage1();
			}
			if (moneyPage2LoadState != 1 && moneyPage2LoadState != 3) {
				loadMoneyPage2();
			}
		}
	}

	private void showErrorView(boolean show) {
		if (show) {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == reloadButton) {
			showErrorView(false);
			// Resetting the count gives the user five fresh rounds before the error view returns.
			requestCount = 0;
			requestData();
		}
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * 如果三个页面都加载成功，进入Main，否则重新请求
	 */
	final void openMainIfReady() {
		// Once all replies of a round are in, any page not yet at state 1 starts another requestData round.
		if (destroyed || isFinishing())
			return;
		// The guard keeps the counter from going below zero on extra calls; while replies remain,
		// nothing else happens.
		if (pendingReplies > 0) {
			pendingReplies--;
		}
		if (pendingReplies > 0) {
			return;
		}
		// MvpActivity opens and this loader finishes only when all three states equal 1.
		if (recommendLoadState == 1) {
			if (moneyPage1LoadState == 1) {
				if (moneyPage2LoadState == 1) {
					Intent intent = new Intent(this, MvpActivity.class);
					startActivity(intent);
					finish();
				} else {
					requestData();
				}
			} else {
				requestData();
			}
		} else {
			requestData();
		}
	}
}
