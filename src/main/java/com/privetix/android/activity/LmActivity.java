/*
 * Shows a full-screen LmView ad wall inside the layout's container and runs it through the
 * activity's lifecycle. onCreate builds the view with the configured ad space id, attaches the
 * account name as user info and registers this activity as its listener. The view's callbacks then
 * display the wall once an ad arrives and close the activity when its screen is dismissed. Pause,
 * resume and destroy are passed on to the view.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.privetix.android.R;
import com.privetix.third.lm.AT;
import com.privetix.third.lm.LmListener;
import com.privetix.third.lm.LmView;
import com.chance.v4.config.AdConfig;
import com.chance.v4.util.AccountUtil;

import java.util.Hashtable;

public class LmActivity extends Activity implements LmListener
{
	private String logTag = "LmActivity";
	private LmView lmView = null;
	private RelativeLayout container = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limei_wall);
		
		container = (RelativeLayout) findViewById(R.id.rl_wall_container);
		lmView = new LmView(LmActivity.this, AdConfig.getInstance().limeiAdSpaceId, AT.WALL);
		// MATCH_PARENT in both directions makes the wall fill the whole container.
		RelativeLayout.LayoutParams rlParm = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);  
        lmView.setLayoutParams(rlParm);
        // The account name goes under the key "accountname" in the user-info map handed to the
        // view.
        Hashtable<String, String> custom = new Hashtable<String, String>();              
        custom.put("accountname", AccountUtil.getAccountName(this));
        lmView.setUserInfo(custom);
        lmView.setAdListener(this);
        container.addView(lmView);
        container.setBackgroundColor(Color.WHITE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(logTag, "onDestroy");
		if (lmView != null) {
			lmView.destroy();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(logTag, "onPause");
		lmView.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(logTag, "onRestart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(logTag, "onResume");
		lmView.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i(logTag, "onStart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i(logTag, "onStop");
	}

	@Override
	public void onAdReceived(LmView arg0) {
		if (lmView != null)
			lmView.display();		
	}

	@Override
	public void onDismissScreen(LmView arg0) {
		finish();		
	}

	@Override
	public void onFailedToReceiveAd(LmView arg0, int arg1) {
		
	}

	@Override
	public void onLeaveApplication(LmView arg0) {	
		
	}

	@Override
	public void onPresentScreen(LmView arg0) {
		
	}
}
