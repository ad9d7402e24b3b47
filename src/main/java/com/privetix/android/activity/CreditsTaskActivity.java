/*
 * Shows a four-tab pager of fragments under a custom action-bar title, with a running points
 * total. onCreate builds the title bar, inflates the layout and links the tab strip and ViewPager
 * both ways. It also registers a receiver for "updateWallState" broadcasts and starts
 * WallDataService. Each broadcast refreshes the right-hand icon and copies
 * PrivetixApplication.lastPageIndex into the shown total, which also drops when a request-1001
 * result reports a spent amount. A one-time prompt dialog is posted one second after creation, and
 * shared preferences record that it has been shown.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.ai.pai.wTools.WallCallback;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.service.WallDataService;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.ads.CacheManager;
import com.chance.v4.common.PluginChecker;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.fragment.ExchangeRecordFragment;
import com.chance.v4.fragment.RewardFragment;
import com.chance.v4.fragment.RulesFragment;
import com.chance.v4.fragment.TaskFragment;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.chance.v4.util.NumberUtils;
import com.kyutils.view.KYViewPagerTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditsTaskActivity extends BaseActivity implements WallCallback
{
	public String lastNetState = null;
	
	/**
	 * 本页面的TAG
	 */
	String logTag;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 * because unregistering a receiver that was never registered throws.
	 */
	BroadcastReceiver updateReceiver;
	TitleBarView titleBar;
	private LinearLayout rootLayout;
	KYViewPagerTitleBar pagerTitleBar;
	ViewPager viewPager;
	int tabIndex;
	List<String> tabTitles;
	TextView tipTotalText,totalText;
	/**
	 * Starts at 0, so a first broadcast carrying 0 leaves the shown total untouched.
	 */
	public int points;
	TaskFragment taskFragment;
	ExchangeRecordFragment exchangeFragment;
	/**
	 * Set by a spend result so that the next onRestart skips starting WallDataService once;
	 * onRestart clears it again.
	 */
	private boolean skipRestartService = false;
	/**
	 * Bound to the thread that builds the activity; message 88888 is posted with a delay from
	 * onCreate and removed in onDestroy, so the prompt is not shown after the activity is gone.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what==88888)
			{
				showLoginPrompt();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		logTag="CreditsTaskActivity";
		updateReceiver=new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// The intent's extras are ignored and the total is read from the static field, so
				// the sender has to update PrivetixApplication.lastPageIndex before broadcasting.
				updateRightIcon();
				setPoints(PrivetixApplication.lastPageIndex);
			}
		};
		useDefaultPageName=true;
		// Runs before the layout is set up because it creates titleBar, which updateRightIcon
		// uses.
		initActionBar();
		HttpUtils.init(this);
		rootLayout = (LinearLayout)View.inflate(this, R.layout.credits_task_activity,null);
		// initViews must come before initPager, which uses pagerTitleBar, viewPager and both total
		// text views.
		initViews();
		initPager();
		setContentLayout(rootLayout);
		PluginChecker.check(rootLayout,"积分墙");
		IntentFilter filter=new IntentFilter("updateWallState");
		registerReceiver(updateReceiver, filter);
		startService(new Intent(CreditsTaskActivity.this,WallDataService.class));
		if(savedInstanceState!=null)
		{
			// Restores the flag written in onSaveInstanceState when the activity is recreated.
			wentToWanpuWall=savedInstanceState.getBoolean("gonetoWanpuWall");
		}
		handler.sendEmptyMessageDelayed(88888, 1000);
		//埋点
		try{
		// Any exception from building or sending the analytics event is caught and printed, so it
		// cannot stop the screen from opening.
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("version", DeviceInfo.getChannel(this)+DeviceInfo.getVersionName(this));
		map.put("divice_id", DeviceInfo.getDeviceId(this));
		PageTracker.onEvent(this, "ENTER_CREDITS_SHOP", map);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	protected void showLoginPrompt(){
		//单用户多次进入积分墙，只提示一次
		SharedPreferences spf=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// The default of true makes the dialog appear on the first visit; after that the stored
		// false keeps it hidden on every later visit.
		boolean isShow = spf.getBoolean("dialog_in_credits", true);
		if(isShow){
			final Dialog dialog=new Dialog(this,R.style.exit_dialog);
			final View view=LayoutInflater.from(this).inflate(R.layout.dialog_in_credits, null);
			final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			final Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
			tvTitle.setText(R.string.pls_login);
			tvTitle.setTextColor(0xffff0000);
			tvTitle.setTextSize(20);
			btnCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.setContentView(view,HttpUtils.getDialogLayoutParams());
			Window dialogwindow=dialog.getWindow();
			WindowManager.LayoutParams lp=dialogwindow.getAttributes();
			lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			dialogwindow.setAttributes(lp);
			// Back cannot close it; only the cancel button dismisses it.
			dialog.setCancelable(false);
			dialog.show();
			// commit writes synchronously, so the shown-once flag is saved before the method
			// returns.
			spf.edit().putBoolean("dialog_in_credits", false).commit();
		}
	}
	
	 /**
	  * Safe to call from any thread, since the text update is posted with runOnUiThread. An equal
	  * count is ignored; for example, with points at 120, setPoints(120) does nothing, while
	  * setPoints(90) stores 90 in both fields and shows "90". The runnable reads the field when it
	  * runs, not the argument.
	  */
	 public void setPoints(int count){
		 System.out.println("setPoints:"+count);
		 if(count!=points){
			 points=count;
			 PrivetixApplication.lastPageIndex=points;
			 runOnUiThread(new Runnable(){

				@Override
				public void run() {
					totalText.setText(String.valueOf(points));
				}
				 
			 });

		 }
	 }
	private void initViews() 
	{
		viewPager=(ViewPager) rootLayout.findViewById(R.id.pager);
		// With four tabs, a limit of 3 keeps every page's fragment alive whichever tab is current.
		viewPager.setOffscreenPageLimit(3);
		pagerTitleBar=(KYViewPagerTitleBar) rootLayout.findViewById(R.id.pagertitle_bar);
		tipTotalText=(TextView)rootLayout.findViewById(R.id.tv_tip_total);
		totalText=(TextView)rootLayout.findViewById(R.id.tv_total);
	}
	 ViewPager.OnPageChangeListener pageChangeListener= new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab strip in step with swipes; the strip's own listener in initPager
				// moves the pager when a tab is tapped.
				pagerTitleBar.setCurTabIndex(position);
			}
			};
	public ArrayList<SherlockFragment> fragments=new ArrayList<SherlockFragment>();
	/**
	 * Matches each title to a fragment, so a fragment's list index equals its tab index. Each call
	 * replaces the list with a new one. taskFragment and exchangeFragment keep direct references
	 * to two of the pages.
	 */
	private void initFragments()
	{
		fragments=new ArrayList<SherlockFragment>();
		for(int i=0;i < tabTitles.size();i++){
			String name = tabTitles.get(i);
			if("任务".equals(name)){
				taskFragment=new TaskFragment();
				fragments.add(i, taskFragment);
			}else if("奖品".equals(name)){
				RewardFragment rewardFragment=new RewardFragment();
				fragments.add(i, rewardFragment);				
			} else if("兑换记录".equals(name)){
				exchangeFragment=new ExchangeRecordFragment();
				fragments.add(i, exchangeFragment);
			}else if("规则".equals(name)||i==3){
				RulesFragment rulesFragment=new RulesFragment();
				fragments.add(i, rulesFragment);
			}
		}
	}
	/**
	 * The order here fixes both the tab order and the fragment order, because initFragments walks
	 * this list.
	 */
	private void initTabTitles() {
		tabTitles=new ArrayList<String>();
		tabTitles.add("任务");
		tabTitles.add("奖品");
		tabTitles.add("兑换记录");
		tabTitles.add("规则");
		pagerTitleBar.setTotalTitle(tabTitles);
	}
	private void initPager(){
		initTabTitles();
		initFragments();
		pagerTitleBar.setOnBarChangedListener(new KYViewPagerTitleBar.OnBarChanged(){

			@Override
			public void onCurTabChange(int curIndex) {
				viewPager.setCurrentItem(curIndex);
			}
			
		});
		// The adapter reads the outer fragments field on every call rather than holding its own
		// copy.
		pagerAdapter=new CreditsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Only these app ids recolour the total labels; any other id keeps the colours from the
		// layout.
		if("1".equals(PrivetixApplication.appId)){
			tipTotalText.setTextColor(0xff8f3900);
			totalText.setTextColor(0xffd84c15);
		}else if("4".equals(PrivetixApplication.appId)){
			tipTotalText.setTextColor(0xff5e430c);
			totalText.setTextColor(0xffd84c15);
		}else if("5".equals(PrivetixApplication.appId)){
			tipTotalText.setTextColor(0xff033681);
			totalText.setTextColor(0xffd84c15);
		}else if("16".equals(PrivetixApplication.appId)){
			tipTotalText.setTextColor(0xff95440b);
			totalText.setTextColor(0xffd84c15);
		}else if("24".equals(PrivetixApplication.appId)){
			tipTotalText.setTextColor(0xff666666);
			totalText.setTextColor(0xffd84c15);
		}
	}
	private void initActionBar()
	{
		titleBar=new TitleBarView(this);
		titleBar.setVersion("for_wall");
		updateRightIcon();
		titleBar.setIbtnbackClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		titleBar.setTitle(AppConfig.getInstance().moneyEntry.getTitle());
		titleBar.setUpdateCountVisible(false);
		ActionBar actionBar=getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
	}
	/**
	 * Called during setup and on every broadcast. The click listener checks pushCount again at
	 * click time, so the dialog follows the current count even if the icon has not been refreshed
	 * yet.
	 */
	public void updateRightIcon(){
		if(PrivetixApplication.pushCount>0)
		{
			titleBar.setRightIcon(R.drawable.bad_apple);
		}
		else
		{
			titleBar.setRightIcon(R.drawable.good_apple);
		}
		titleBar.setRightIconClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(PrivetixApplication.pushCount>0)
				{
					showHasCreditsDialog();
				}
				else
				{
					showNoCreditsDialog();
				}
			}
		});
	}
	private CreditsPagerAdapter pagerAdapter;
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("gonetoWanpuWall", wentToWanpuWall);
	}
	public class CreditsPagerAdapter extends FragmentPagerAdapter
	{
		public CreditsPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		@Override
		public Fragment getItem(int position){
			return fragments.get(position);
		}
		@Override
		public int getCount()
		{
			return fragments.size();
		}
		
	}
	protected void showHasCreditsDialog()
	{
		final Dialog hasCreditsDialog=new Dialog(this,R.style.exit_dialog);
		View hasCreditsContent=View.inflate(this, R.layout.has_credits_remain_dialog, null);
		TextView tvCreditsExpireTip=(TextView)hasCreditsContent.findViewById(R.id.tv_credits_expireTip);
		// The tip text comes from the static cachedValueB.
		tvCreditsExpireTip.setText(PrivetixApplication.cachedValueB);
		hasCreditsContent.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				hasCreditsDialog.cancel();
				hasCreditsDialog.dismiss();
			}
		});
		hasCreditsDialog.setContentView(hasCreditsContent,HttpUtils.getDialogLayoutParams());
		// Only the button closes the dialog; touches outside it are ignored.
		hasCreditsDialog.setCanceledOnTouchOutside(false);
		hasCreditsDialog.show();
	}
	protected void showNoCreditsDialog()
	{
		final Dialog dialog=new Dialog(CreditsTaskActivity.this,R.style.exit_dialog);
		View dialogContentView=View.inflate(this,R.layout.no_credits_remain_dialog,null);
		dialogContentView.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
				dialog.dismiss();
			}
		});
		int screenWidth=HttpUtils.getScreenWidth(this);
		// Integer math multiplies before dividing to keep precision; for example, a 1080 px screen
		// gives a width of 864 and a height of 864*380/490 = 670.
		int dialogWidth=screenWidth * 4/5;
		int dialogHeight=dialogWidth * 380/490;
		dialog.setContentView(dialogContentView,new ViewGroup.LayoutParams(dialogWidth, dialogHeight) );
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	public boolean wentToWanpuWall=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult:"+requestCode+"->"+resultCode);
		// Only request 1001 with result 1002 and a non-null intent changes the total. For example,
		// with points at 500 and coin "200", the total becomes 300.
		if(requestCode==1001 && resultCode==1002 && data!=null)
		{
			String coin=data.getStringExtra("coin");
			int usedCoin=NumberUtils.parseInt(coin);
			System.out.println("onActivityResult:"+requestCode+"->"+resultCode+"->"+coin);
			setPoints(points-usedCoin);
			// The total was already lowered locally, so the restart that follows does not start
			// the service again.
			skipRestartService=true;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.debug(logTag, "onDestroy");
		unregisterReceiver(updateReceiver);
		// Drops a prompt that is still pending if the activity closes within the first second.
		handler.removeMessages(88888);
		// Releases whatever CacheManager holds for this activity.
		CacheManager.getInstance().release(this);
	}
	/**
	 * Both WallCallback methods are left empty, so their results have no effect on this screen.
	 */
	@Override
	public void onResult(String failInfo, int count)
	{
		
	}

	@Override
	public void onMessage(String userCurrencyName)
	{
		
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Each return to this screen restarts WallDataService, except the single return that
		// follows a spend result.
		if(skipRestartService)
		{
			skipRestartService=false;
		}
		else
		{
			startService(new Intent(CreditsTaskActivity.this,WallDataService.class));
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
	}
	@Override
	public void onStop()
	{
		super.onStop();
		Logger.debug(logTag, "onStop");
		
	}
}
