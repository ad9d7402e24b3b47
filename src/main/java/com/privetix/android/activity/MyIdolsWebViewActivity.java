/*
 * Shows the user's idol list in a pull-to-refresh staggered grid. The page URL is built from the
 * user's bid and a timestamp and handed to CommonGridAdapter, which feeds the grid.
 * Pull-to-refresh goes to RefreshListener, and the back key is passed to the adapter instead of
 * closing the activity here.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.view.TitleBarView;
import com.privetix.android.adapter.CommonGridAdapter;
import com.chance.v4.util.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

public class MyIdolsWebViewActivity extends BaseActivity {

	PullToRefreshStaggeredGridView pullToRefreshGrid;
	private StaggeredGridView gridView;
	String tag = "MyIdolsWebViewActivity";
	String idolUrl = "";
	CommonGridAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		pageName = "MyIdolsWebViewActivity";
		// Needs PrivetixApplication.userInfo to be non-null. The t value from
		// HttpUtils.getTimestamp() makes the URL differ on each creation.
		idolUrl = "http://m.videoapp.example/mobile/home.php?action=idol&bid="
				+ PrivetixApplication.userInfo.bid
				+ "&from=android&aipaiMobile=1&t=" + HttpUtils.getTimestamp();
		Log.i(tag, "idolUrl == " + idolUrl);
		RelativeLayout idolsMainView = (RelativeLayout) View.inflate(this,
				R.layout.activity_gonglue2, null);
		// idolUrl must be built before initViews, which passes it to the adapter's constructor.
		initViews(idolsMainView);
		setContentLayout(idolsMainView);
		initActionBar();
	}

	private void initActionBar() {
		TitleBarView tbv = new TitleBarView(this);
		tbv.setTitle(getResources().getString(R.string.my_idol));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(tbv);
	}

	private void initViews(RelativeLayout aIdolsMainView) {
		pullToRefreshGrid = (PullToRefreshStaggeredGridView) aIdolsMainView
				.findViewById(R.id.ptr_staggereGridView_base);
		gridView = (StaggeredGridView) pullToRefreshGrid.getRefreshableView();
		// Zero margin and padding plus a transparent selector make the grid items sit edge to edge
		// with no press highlight.
		gridView.setItemMargin(0);
		gridView.setPadding(0, 0, 0, 0);
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		adapter = new CommonGridAdapter(this, idolUrl);
		gridView.setAdapter(adapter);
		pullToRefreshGrid.setOnRefreshListener(new RefreshListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// 返回键交给列表适配器处理
		adapter.onKeyDown(keyCode, event);
		// Back is always consumed here. Whether anything closes depends on what the adapter's
		// onKeyDown does.
		return true;
	}

}
