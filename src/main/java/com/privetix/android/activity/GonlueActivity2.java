/*
 * Shows a pull-to-refresh staggered grid whose CommonGridAdapter is built from the url of the
 * ChannelInfo in the "choutiInfo" extra, under a title bar showing its title. As the adapter's
 * host, the activity exposes panel switching for a WebView supplied by the caller, plus a title
 * update. Pull refresh and the back key are both handed to the adapter.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.adapter.CommonGridAdapter;
import com.privetix.android.base.ActivityRegistry;
import com.privetix.android.entity.ChannelInfo;
import com.privetix.android.view.TitleBarView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

public class GonlueActivity2 extends ActivityRegistry implements CommonGridAdapter.Host {
	
	/**
	 * Read from the intent first in onCreate, because initGridView and initTitleBar use its url
	 * and title.
	 */
	ChannelInfo chouti;
	TitleBarView titleBar = null;
	
	CommonGridAdapter adapter = null;
	
	/***用于设置公告栏标题等**/
	private void initTitleBar(){
		titleBar = new TitleBarView(this);
		//设置返回键的用途
		titleBar.setIbtnbackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); //返回
			}
		});
		titleBar.setTitle(chouti.title);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
	}
	
	PullToRefreshStaggeredGridView refreshView;
	private StaggeredGridView gridView;
	
	private void initGridView(RelativeLayout layout){
		refreshView = (PullToRefreshStaggeredGridView) layout.findViewById(R.id.ptr_staggereGridView_base);
		
		gridView = refreshView.getRefreshableView();
		
		gridView.setItemMargin(0);
		gridView.setPadding(0, 0, 0, 0);
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));
		
		// chouti.url is passed as it is; unlike the single-page viewer, this class has no fallback
		// address.
		adapter = new CommonGridAdapter(this, chouti.url);
		gridView.setAdapter(adapter);
		
		refreshView.setOnRefreshListener(new OnRefreshListener<StaggeredGridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// All refresh work, including ending the pull indicator, is left to the adapter.
				adapter.refreshInfos();
			}
			
		});
		
		// The panel fields are assigned here, during onCreate, so they are set before any later
		// host call.
		loadingLayout = (RelativeLayout) layout.findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) layout.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		
	}
	
	/**
	 * Public so a host caller can reach them; they stay null until initGridView has run.
	 */
	public RelativeLayout loadingLayout;
	public RelativeLayout errorLayout;
	public Button retryButton;
	
	/**
	 * The caller passes in the WebView to hide; this shows only the error panel.
	 */
	public void showError(WebView webView){
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("NewApi")
	public void toggleViews(WebView webView,boolean isloading){
		if(isloading){ //显示加载
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		}else{ //显示结果
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}
	

	
	/**
	 * Replaces the title that initTitleBar set from the ChannelInfo.
	 */
	public void updateTitle(String title){
		titleBar.setTitle(title);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chouti = getIntent().getParcelableExtra("choutiInfo");
		RelativeLayout layout = (RelativeLayout) View.inflate(this, R.layout.activity_gonglue2, null);
		initGridView(layout);
		
		setContentLayout(layout);
		initTitleBar();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// The back key is always reported as handled, whatever the adapter does with it; other
			// keys get the default handling.
			adapter.onKeyDown(keyCode, event);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
}
