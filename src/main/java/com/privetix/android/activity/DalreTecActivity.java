/*
 * Embeds a game-center view full screen under a custom title bar. initCocosView adds an empty
 * container and initialises the game-center singleton with the channel and app key string
 * resources. It then shows the view in that container and registers a CocosEventListener holding
 * this activity. The lifecycle overrides forward resume, pause and destroy to the same class.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.view.TitleBarView;
import com.dalretec.html.mainView.CocosUnionGameCenter;

/**
 *
 * Cocos 游戏中心
 * 
 */
public class DalreTecActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pageName = "DalreTec";
		
		initActionBar();
		initCocosView();
	}
	
	private void initCocosView(){
		RelativeLayout container = new RelativeLayout(this);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// addContentView adds the container alongside any existing content instead of replacing
		// it, sized to fill the window.
		addContentView(container, params);
		
		CocosUnionGameCenter.getInstance().init(this, getString(R.string.dalretec_channel),
				getString(R.string.dalretec_app_key), true, true);
		CocosUnionGameCenter.getInstance().show(container);
		CocosUnionGameCenter.getInstance().setEventListener(new CocosEventListener(this));
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        CocosUnionGameCenter.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        CocosUnionGameCenter.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        CocosUnionGameCenter.onPause();
    }
    
	private void initActionBar() {
		TitleBarView titleBarView = new TitleBarView(this);
		
		titleBarView.setVersion("3");
		titleBarView.setLeftIcon(R.drawable.actionbar_back_btn_selector);
		titleBarView.setIbtnbackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		titleBarView.setTitle(getResources().getString(R.string.dalretec_page_name));
		ActionBar localActionBar = getSupportActionBar();
		// 16 is ActionBar.DISPLAY_SHOW_CUSTOM, so only the custom title bar is shown.
		localActionBar.setDisplayOptions(16);
		localActionBar.setCustomView(titleBarView);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the Back key does not finish the activity here; the title bar's
		// back button does that.
		CocosUnionGameCenter.getInstance().onBackButtonTapped();
	}
	
		 
}
