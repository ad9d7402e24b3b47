/*
 * Lists a star's cards in a pull-to-refresh staggered grid filled by a StarCardAdapter built from
 * the StarInfo in the Intent. Pulling in either direction ends at once without reloading anything.
 * The public toggleViews and showError switch a caller-supplied WebView against the shared loading
 * and error panels. The back key goes to the adapter instead of closing the activity.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.adapter.CommonGridAdapter;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.adapter.StarCardAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

public class StarWebViewActivity2 extends BaseActivity implements CommonGridAdapter.Host {

	PullToRefreshStaggeredGridView refreshView;

	public RelativeLayout loadingLayout;
	public RelativeLayout errorLayout;
	public Button retryButton;

	StarInfo starInfo;
	
	private StaggeredGridView gridView;
	
	StarCardAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews because the adapter is built from it, and before initActionBar and
		// pageName, which use its name. A missing extra makes those calls throw.
		starInfo = (StarInfo) getIntent().getParcelableExtra("StarInfo");
		useDefaultPageName = false;
		
		RelativeLayout rootView = (RelativeLayout) View.inflate(this, R.layout.activity_star_web, null);
		
		initViews( rootView );	
		setContentLayout( rootView );	
		
		initActionBar();

		pageName = "StarWebViewActivity_" + starInfo.getName();
	}	
	
	private void initActionBar() {
		TitleBarView vg = new TitleBarView(this);
		
		vg.setIbtnbackClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The title-bar back button always closes the activity, unlike the hardware back
				// key.
				finish();
			}});
		
		vg.setTitle(starInfo.getName());
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(vg);
	}
	
	private void initViews(RelativeLayout rootView) {
		refreshView = (PullToRefreshStaggeredGridView) rootView.findViewById(R.id.ptr_staggereGridView_base);
		gridView = (StaggeredGridView) refreshView.getRefreshableView();
		
		// Zero margins and padding plus a transparent selector put the cards edge to edge with no
		// press highlight.
		gridView.setItemMargin(0);
		gridView.setPadding(0, 0, 0, 0);
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));
		
		adapter = new StarCardAdapter(this, starInfo );  
		gridView.setAdapter(adapter);
		
		PullToRefreshBase.OnRefreshListener2<StaggeredGridView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<StaggeredGridView> refreshView) {	
				// Completes at once, so a pull only shows and dismisses the indicator; no data is
				// reloaded.
				refreshView.onRefreshComplete();
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<StaggeredGridView> refreshView) {
				refreshView.onRefreshComplete();				
			}

		};
		
		refreshView.setOnRefreshListener(onRefreshListener);	
		
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
	}

	/**
	 * true shows the loading panel and hides the given WebView and the error panel. false shows
	 * the WebView and hides both panels.
	 */
	public void toggleViews( WebView webView, boolean flag) {
		if (flag) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	public void showError(WebView webView) {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	/** The title bar keeps the star's name. */
	public void updateTitle(String title) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		// Back always returns true, so the activity never finishes from this key here; the
		// adapter's onKeyDown decides what happens.
		if ( keyCode == KeyEvent.KEYCODE_BACK) {
			adapter.onKeyDown(keyCode, event);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	
	}

}
