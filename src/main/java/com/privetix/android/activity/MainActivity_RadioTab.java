/*
 * Runs the main screen: a scrollable row of radio-button tab headers above a ViewPager whose pages
 * come from LoginManager's tab list, plus a left sliding menu, an ad banner, a floating view and a
 * money-entry button. onCreate builds the screen in order: action bar, view lookup, sliding menu,
 * then setupContent. setupContent sizes the indicator, creates one radio button and one fragment
 * per tab, and attaches the pager and radio-group listeners. Those two listeners keep each other
 * in step through currentPage, pendingPage and the indicator's left margin, and report tab changes
 * to TabTracker once onResume has set tabsReady. Push payloads in the launch intent, or delivered
 * later through onNewIntent, are parsed as JSON and routed to other activities by their action
 * code.
 */
package com.privetix.android.activity;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.privetix.android.R;
import com.privetix.android.base.ActivityRegistry;
import com.privetix.android.base.CardLoadTask;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseFragment;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.service.PrivetixSpecialZoneService;
import com.privetix.android.view.SyncHorizontalScrollView;
import com.privetix.android.view.TopBar;
import com.chance.v4.fragment.AnchorFragment;
import com.chance.v4.fragment.CareerFragment;
import com.chance.v4.fragment.CategoryFragment;
import com.chance.v4.fragment.FeatureHomeFragment;
import com.chance.v4.fragment.GameFragment;
import com.chance.v4.fragment.HomeFragment;
import com.chance.v4.fragment.LiveFragment;
import com.chance.v4.fragment.MenuListFragment;
import com.chance.v4.fragment.VideoFragment;
import com.chance.v4.helper.ActivityTracker;
import com.chance.v4.helper.AdSdkHelper;
import com.chance.v4.helper.CleanupHelper;
import com.chance.v4.helper.ExitDialogHelper;
import com.chance.v4.helper.ExitHelper;
import com.chance.v4.helper.FloatingViewHelper;
import com.chance.v4.helper.TabTracker;
import com.chance.v4.sliding.BaseSlidingActivity;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.FeatureSwitch;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.LaunchHelper;
import com.chance.v4.util.Logger;
import com.chance.v4.util.LoginManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity_RadioTab extends BaseSlidingActivity implements View.OnClickListener {
	RadioGroup navRadioGroup;
	ImageView navIndicator;
	
	private RelativeLayout navLayout;
	private ImageView navLeftArrow;  
	private ImageView navRightArrow;  
	SyncHorizontalScrollView navScrollView;
	ViewPager viewPager;
	private RadioTabPagerAdapter pagerAdapter;
	private Bundle menuArguments;
	private NotificationManager notificationManager;
	RelativeLayout.LayoutParams navIndicatorParams;
	View floatingAirplaneView;
	private Button privetixMoneyButton;
	private LinearLayout adLayout;
	private static final String TAG = "MainActivity_RadioTab";
	/** Package of the push targets, named (not linked) while their screens are out of the build. */
	
	public static SlidingMenu slidingMenu;
	/**
	 * Set in setupContent to the screen width divided by maxVisibleTabs, for example 1080 px / 5 =
	 * 216 px. It is used as each header button's width, the indicator width and the step for
	 * scrolling the header row.
	 */
	private int tabWidth;//每个tab 标签宽度
	/** 退出标识 **/
	Button exitButton = null;
	
	final int maxTabs = 5;
	final int maxNavTabs = 5; 
	/**
	 * Number of tab headers that fit across the screen at once. It divides the screen width into
	 * tabWidth and sets the thresholds in onPageSelected for scrolling the header row.
	 */
	final int maxVisibleTabs = 5;
	/**
	 * Passed to PushAgent.enable in registerPush; when registration completes it only writes a
	 * debug log.
	 */
	public IUmengRegisterCallback umengCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			Logger.d(TAG, "umengCallback -> on Resgtered");
		}
	};
	
	

	/**
	 * Static so that the static RadioTabPagerAdapter can read it. setupContent replaces it on
	 * every onCreate, so the adapter serves the latest activity's list, whose positions match the
	 * radio button ids set in populateNavButtons.
	 */
	public static ArrayList<SherlockFragment> tabFragments = new ArrayList<SherlockFragment>();

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before handlePushIntent, which reads getIntent(); otherwise the
		// extras of the old launch intent would be parsed again instead of the new push.
		setIntent(intent);
		handlePushIntent();
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("onCreate->start");
		setContentView(R.layout.activity_main_radio_tab);	
		ActivityRegistry.activities.add(this);
		// The update fragment is added only on a fresh start; after recreation the FragmentManager
		// brings back the retained one, so adding again would create a second update check.
		addUpdateFragment(savedInstanceState);
		if(!PrivetixApplication.isSplashShown){
         PrivetixApplication.getInstance().refreshWallConfig();
		}
		initPush();
		bindExitButton();

		setupActionBar();
		findViews();
		
		//slidingMenu  
		slidingMenu = getSlidingMenu();
		// menuArguments must exist before setupContent, because setupMenuFragment hands this
		// bundle to the menu fragment. setupContent also relies on slidingMenu, assigned just
		// above, and on the views looked up in findViews.
		this.menuArguments = new Bundle();
		setupContent(savedInstanceState);
		if(!PrivetixApplication.isFirstTimeStart){
			initEmptyTwo();
		}
		
		// Restores the tab saved in onSaveInstanceState; on a fresh start currentPage stays 0.
		if(savedInstanceState != null){
			currentPage = savedInstanceState.getInt("currentPagePosition");
		}
		viewPager.setCurrentItem(currentPage, true);
		// Radio button ids equal tab positions (see populateNavButtons), so the page index is also
		// the id to check.
		navRadioGroup.check(currentPage);

		if(!PrivetixApplication.isFirstTimeStart){
			LaunchHelper.onLaunch(this);
		}
		
		// Started on every onCreate; calling startService on a service that is already running
		// only delivers another start command to it.
		Intent service = new Intent(this, PrivetixSpecialZoneService.class);
		startService(service);
                
		handlePushIntent();
		ActivityTracker.getInstance().track(this); 
		Logger.d("onCreate->end");
	}
	
	/**
	 * Acts only when the intent carries fromPushMsgNotifi=true and a non-empty msgData. Malformed
	 * JSON is printed and then ignored, so the screen still starts normally.
	 */
	private void handlePushIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getBooleanExtra("fromPushMsgNotifi", false)) {
				final String msgData = intent.getStringExtra("msgData");
				if (!TextUtils.isEmpty(msgData)) {
					try {
						handlePushMessage(this, msgData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Dispatches on the integer action field, which defaults to 1 when absent; codes other than 2,
	 * 3, 4, 5, 6 and 8 do nothing. The data and memo fields carry the target and its label.
	 * Example: {"action":5,"data":<url>,"memo":"lieyou"} opens LieyouActivity with that url, while
	 * any other memo opens NormalWebActivity with the title 详情.
	 */
	private void handlePushMessage(Context context, String message) throws JSONException{
		JSONObject msgObj = new JSONObject(message);
		int action = msgObj.optInt("action", 1);
		String title = msgObj.optString("title");
		String content = msgObj.optString("content");
		int remind = msgObj.optInt("remind");
		switch(action){
		case 2:	//打开游戏
			String gameId = msgObj.optString("data");
			// The memo value is sent as the title extra of ChannelActivity.
			String url = msgObj.optString("memo");
			Intent intent = new Intent(context, ChannelActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("title", url);
			startActivity(intent);
			break;
		case 3:	//读取card 内容,展示
			String cardId = msgObj.optString("data");
			loadCardById(context, cardId, title, content, remind, message);
			break;
		case 4:	//显示用户详情
			String bid = msgObj.optString("data");
			String nick = msgObj.optString("memo");
			// The author page URL is built by inserting bid into a fixed template; an empty bid
			// still yields a URL.
			String authorUrl = "http://m.videosite.example/mobile/home_action-card_bid-" + bid + ".html?from=android&privetixMobile=1";
			Intent intent_user = new Intent(context, AuthorActivity.class);
			intent_user.putExtra("bid", bid);
			intent_user.putExtra("baseUrl", authorUrl);
			intent_user.putExtra("title", nick);
			startActivity(intent_user);
			break;
		case 5: //显示网页
			String link = msgObj.optString("data");
			String memo = msgObj.optString("memo");
			if("lieyou".equals(memo)){
				Intent intent3 = new Intent(context, LieyouActivity.class);
				intent3.putExtra("baseUrl", link);
				startActivity(intent3);
			} else {
				Intent intent2 = new Intent(context, NormalWebActivity.class);
				intent2.putExtra("firstUrl", link);
				intent2.putExtra("title", "详情");
				startActivity(intent2);
			}
			break;
		case 6: //打开浏览器
			String cUrl = msgObj.optString("data");
			openInBrowser(context, cUrl, MainActivity_RadioTab.class, title, content, remind, message);
			break;
		case 8:
			//我的偶像更新推送
			String user = this.getSharedPreferences(this.getPackageName(), 0).getString("signin_bind_account", "");
			Intent i = new Intent(context, IdolActivity.class);
			i.putExtra("user", user);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		}
	}
	
	/**
	 * Opens url in whatever app handles ACTION_VIEW; if none is installed,
	 * ActivityNotFoundException is caught and a short toast is shown instead.
	 */
	private void openInBrowser(Context context, String url, Class<?> cls, String title, String content, int remind, String msgContent){
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (ActivityNotFoundException e1) {
			Toast.makeText(context, context.getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds the card API URL from cardId and runs CardLoadTask on a new thread, so the network
	 * call stays off the UI thread.
	 */
	private void loadCardById(final Context context, String cardId, final String title, final String content, final int remind, final String msgContent) {
		final String url = "http://www.videosite.example/api/app_action-getCardById_key-YOUR_API_KEY_cid-"+ cardId + ".html";
		Logger.d(TAG, cardId);
		new Thread(new CardLoadTask(this, url, context)).start();
	}
	
	private void initPages(){
	}
	
	/**
	 * Serves the fragments in the static tabFragments list by position. FragmentPagerAdapter keeps
	 * the fragments it has created in the FragmentManager, so getItem is only called for a
	 * position that has no stored fragment.
	 */
	public static class RadioTabPagerAdapter extends FragmentPagerAdapter {
		
		public RadioTabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return tabFragments.get(position);
		}

		@Override
		public int getCount() {
			return tabFragments.size();
		}
		
	}

	/**
	 * Builds one page per TabInfo, choosing the fragment class from tabType: 1 home (the feature
	 * variant when FeatureSwitch.homeFeatureEnabled is set), 2 video, 3 game, 4 live, 5 anchor, 6
	 * career and 7 category. Any other type gets a blank SherlockFragment, so list positions still
	 * line up with the radio buttons. Each page receives its TabInfo under "tabInfo"; only home
	 * pages also get isMainActivity=true.
	 */
	private ArrayList<SherlockFragment> createTabFragments(){
		Logger.d(TAG, "getPages --- 初始化tab菜单  "+ LoginManager.getInstance().getTabList(this).size());
		ArrayList<SherlockFragment> fragments = new ArrayList<SherlockFragment>();
		for (int i = 0; i < LoginManager.getInstance().getTabList(this).size(); ++i) {
			SherlockFragment page = null;
			TabInfo ti = (TabInfo) LoginManager.getInstance().getTabList(this).get(i);
			switch (Integer.valueOf(ti.tabType)) {
			case 1:
				if (FeatureSwitch.homeFeatureEnabled) {
					FeatureHomeFragment aiPage = new FeatureHomeFragment();
					Bundle aiBundle = new Bundle();
					aiBundle.putParcelable("tabInfo", ti);	
					aiBundle.putBoolean("isMainActivity", true);
					aiPage.setArguments(aiBundle);
					page = aiPage;
				} else {
					HomeFragment arPage = new HomeFragment();
					Bundle arBundle = new Bundle();
					arBundle.putParcelable("tabInfo", ti);
					arBundle.putBoolean("isMainActivity", true);
					arPage.setArguments(arBundle);
					page = arPage;
				}
				fragments.add(page);
				break;
			
			case 2:
				VideoFragment bnPage = new VideoFragment();
				Bundle bnBundle = new Bundle();
				bnBundle.putParcelable("tabInfo", ti);
				bnPage.setArguments(bnBundle);
				page = bnPage;		
				fragments.add(page);
				break;
			case 3:
				GameFragment pPage = new GameFragment();
				Bundle pBundle = new Bundle();
				pBundle.putParcelable("tabInfo", ti);
				pPage.setArguments(pBundle);
				page = pPage;
				fragments.add(page);
				break;
			case 4:
				LiveFragment aaPage = new LiveFragment();
				Bundle aaBundle = new Bundle();
				aaBundle.putParcelable("tabInfo", ti);
				aaPage.setArguments(aaBundle);
				page = aaPage;
				fragments.add(page);
				break;
			case 5:
				AnchorFragment aePage = new AnchorFragment();
				Bundle aeBundle = new Bundle();
				aeBundle.putParcelable("tabInfo", ti);
				aePage.setArguments(aeBundle);
				page = aePage;
				fragments.add(page);
				break;
			case 6:
				CareerFragment careerPage = new CareerFragment();
				Bundle careerBundle = new Bundle();
				careerBundle.putParcelable("tabInfo", ti);
				careerPage.setArguments(careerBundle);
				page = careerPage;
				fragments.add(page);
				break;
			case 7:
				CategoryFragment categoryPage = new CategoryFragment();
				Bundle pagecategoryBundle = new Bundle();
				pagecategoryBundle.putParcelable("tabInfo", ti);
				categoryPage.setArguments(pagecategoryBundle);
				page = categoryPage;
				fragments.add(page);
				break;
			default:
				page = new SherlockFragment();
				fragments.add(page);
				break;
			}
		}
		return fragments;
	}


	/**
	 * Order matters here. tabWidth must be computed before populateNavButtons uses it for button
	 * widths, and the pager adapter is attached only after tabFragments has been replaced with the
	 * new list.
	 */
	private void setupContent(Bundle savedInstanceState) {
		setupMenuFragment(savedInstanceState);
		configureSlidingMenu();
		
		navIndicatorParams = (RelativeLayout.LayoutParams) navIndicator.getLayoutParams();
		// Integer division, e.g. 720 px / 5 = 144 px per tab; any remainder pixels are left over
		// at the end of the row.
		tabWidth = HttpUtils.getScreenWidth(this)/maxVisibleTabs;
		// lp is the same LayoutParams object as navIndicatorParams, so the width set here stays in
		// place when the listeners later reassign navIndicatorParams with a new leftMargin.
		ViewGroup.LayoutParams lp = navIndicator.getLayoutParams();
		lp.width = tabWidth;
		navIndicator.setLayoutParams(lp);
		
		navScrollView.bindViews(navLayout, navLeftArrow, navRightArrow, this);
		
		populateNavButtons();
		applyIndicatorColor();
		
		tabFragments = createTabFragments();
		//Viewpager
		pagerAdapter = new RadioTabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		//NavScrollView
		navRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

		setupPrivetixButton();
	}

	private void applyIndicatorColor() {
		int tabIndicatorColor = getResources().getColor(R.color.tab_indicator_color);
		navIndicator.setBackgroundColor(tabIndicatorColor);
		findViewById(R.id.line).setBackgroundColor(tabIndicatorColor);
	}
	
	/**
	 * Acts only when ads are enabled: an adMode above 2 hides the banner, otherwise it is shown.
	 * With ads disabled the current visibility is left as it is. Called when the pager settles,
	 * after hideAd has removed the banner on the page change.
	 */
	final void updateAdVisibility() {
		if (AppConfig.getInstance().adsEnabled) {
			if( AppConfig.getInstance().adMode > 2 ){
				adLayout.setVisibility(View.GONE);
			}else{
				adLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	final void hideAd() {
		adLayout.setVisibility(View.GONE);
	}
	
	private void findViews() {
		navLayout = (RelativeLayout) this.findViewById(R.id.rl_nav);
		navScrollView = (SyncHorizontalScrollView) this.findViewById(R.id.mHsv);
		navRadioGroup = (RadioGroup) this.findViewById(R.id.rg_nav_content);
		navIndicator = (ImageView) this.findViewById(R.id.iv_nav_indicator);
		navLeftArrow = (ImageView) this.findViewById(R.id.iv_nav_left);
		navRightArrow = (ImageView)this.findViewById(R.id.iv_nav_right);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps one page on each side of the current one; the pager destroys the views of pages
		// farther away.
		viewPager.setOffscreenPageLimit(1);
		adLayout = (LinearLayout)this.findViewById(R.id.AdLinearLayout);
		privetixMoneyButton = (Button)this.findViewById(R.id.ibtn_get_privetix_money_entry2);
		floatingAirplaneView = findViewById(R.id.ibtn_floating_dafeiji);
		FloatingViewHelper.attach(floatingAirplaneView, this);
	}
	
	/**
	 * Rebuilds the header row from scratch with one inflated RadioButton per tab. Each button's id
	 * equals its position, so a checked id can be passed straight to ViewPager.setCurrentItem and
	 * a page index can be checked directly. It must run after tabWidth is set, otherwise every
	 * button gets width 0.
	 */
	private void populateNavButtons() {
		navRadioGroup.removeAllViews();
		
		for (int i = 0; i < LoginManager.getInstance().getTabList(this).size(); i++) {
			TabInfo ti = (TabInfo) LoginManager.getInstance().getTabList(this).get(i);
			RadioButton navRb = (RadioButton) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nav_radiogroup_item2, null);
			navRb.setId(i);
			navRb.setText(ti.title);
			// Inflating with a null parent drops the layout parameters from the XML, so the width
			// tabWidth and full height are set here explicitly.
			ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			navRb.setLayoutParams(lp1);
			navRadioGroup.addView(navRb);
		}
	}
	/**
	 * Also starts the ad banner when ads are enabled. The title is prefixed with tab characters to
	 * offset it within the button: seven tabs on a screen exactly 1080 px wide, and three tabs
	 * plus two spaces on any other width.
	 */
	private void setupPrivetixButton() {
		if (AppConfig.getInstance().adsEnabled) {
			setupAds(viewPager);
		}
		if (HttpUtils.getScreenWidth(this) == 1080) {
			privetixMoneyButton.setText("\t\t\t\t\t\t\t"+AppConfig.getInstance().moneyEntry.getTitle());
		} else {
			privetixMoneyButton.setText("\t\t\t  "+AppConfig.getInstance().moneyEntry.getTitle());
		}
		privetixMoneyButton.setOnClickListener(this);
		if (AppConfig.getInstance().moneyEntryEnabled) {
			privetixMoneyButton.setVisibility(View.VISIBLE);
		} else {
			privetixMoneyButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces the standard action bar content with a TopBar view that is given the screen width.
	 */
	private void setupActionBar() {
		TopBar topBar = new TopBar(this);
		int w = HttpUtils.getScreenWidth(this);
		topBar.setScreenWidth(w);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(topBar);
	}

	/**
	 * Sets up a left-side menu that a swipe anywhere on the content can open
	 * (TOUCHMODE_FULLSCREEN), with a 0.35 fade and its shadow and offset taken from resources.
	 */
	private void configureSlidingMenu() {
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * On a fresh start a new MenuListFragment is placed in menu_frame. After recreation the
	 * FragmentManager has already restored it, so no second one is added.
	 */
	private void setupMenuFragment(Bundle savedInstanceState) {
		setMenuLayout(R.layout.slidingmenu_frame);
		if (savedInstanceState == null) {
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			ListFragment mFrag = new MenuListFragment();
			if (menuArguments != null) {
				mFrag.setArguments(menuArguments);
			}
			ft.replace(R.id.menu_frame, mFrag);
			ft.commit();
		} else {
			ListFragment mFrag = (ListFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}
	}

	/**
	 * Initialises the ad SDK and shows the banner in adLayout, then hides the banner right away if
	 * the pager is on page 0.
	 */
	private void setupAds(ViewPager viewPager) {
		AdSdkHelper.getInstance().init(this, true);

		AppConfig.getInstance().showBanner(this, adLayout);
		if (viewPager.getCurrentItem() == 0) {
			adLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the retained UpdateCheckFragment with no view, only on a fresh start; it also turns on
	 * debug logging for FragmentManager, which applies process-wide.
	 */
	private void addUpdateFragment(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			UpdateCheckFragment updateFragment = new UpdateCheckFragment();
			fm.beginTransaction().add(updateFragment, "UpdateFragment").commit();
			FragmentManager.enableDebugLogging(true);
		}
	}

	
	private static final String KEY_CURRENT_PAGE = "currentPagePosition";
	private static final String KEY_CURRENT_INDICATOR_LEFT = "currentIndicatorLeft";
	
	/**
	 * The indicator's left margin in pixels, tracked in onPageSelected and saved so that onResume
	 * can put the indicator back after recreation.
	 */
	int indicatorLeft = 0;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_PAGE, currentPage);
		outState.putInt(KEY_CURRENT_INDICATOR_LEFT, indicatorLeft);
		Logger.d(TAG, "onSaveInstanceState   需要保存数据");
	}

	@Override
	public void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		if (outState != null) {
			currentPage = outState.getInt(KEY_CURRENT_PAGE);
			indicatorLeft = outState.getInt(KEY_CURRENT_INDICATOR_LEFT);
			restoringState  = true;
		}
		Logger.d(TAG, "onRestoreInstanceState   需要恢复数据");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume");
		PageTracker.onResume(this);
	
		// Runs only right after a restore; clearing the flag lets later resumes leave the
		// indicator where the listeners put it.
		if (restoringState) {
			navIndicatorParams.leftMargin = indicatorLeft;
			navIndicator.setLayoutParams(navIndicatorParams);
			restoringState  = false;
		}
		// From here on refreshTabs reports tab changes. Reporting the current tab as selected on
		// every resume matches the deselect sent in onPause.
		tabsReady = true;
		notifyTabSelected(currentPage);
		Logger.d("Main-> onResume");
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause");
		PageTracker.onPause(this);
		notifyTabDeselected(currentPage);
	}
	
	@Override
	protected void onDestroy() {
		Logger.d(TAG, "onDestroy");
		// Clears the static reference so that it no longer points at this activity's menu once the
		// activity is destroyed.
		slidingMenu = null;
		ActivityRegistry.activities.remove(this);
		CleanupHelper.release(this);
		super.onDestroy();
	}
	
	private void initPush(){
		registerPush();
	}
	
	private void initEmptyTwo(){
	}
	
	private void bindExitButton(){
		// The menu key toggles this button's visibility in onKeyDown, and back hides it; clicking
		// it opens the exit dialog.
		exitButton = (Button)findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showExitDialog();
			}
		});
	}
	
	private void registerPush(){
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Enable push notification handling on app startup 
		PushAgent.getInstance(this).onAppStart();
		mPushAgent.enable(umengCallback);
		Logger.i(TAG, "device_token == " + UmengRegistrar.getRegistrationId(this));		
	}
	
	/**
	 * currentPage is the tab last reported as selected; pendingPage is the latest page chosen by
	 * the pager, which can run ahead of currentPage while isScrolling is true.
	 */
	int currentPage = 0;
	int pendingPage = 0;
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			hideAd();

			// Snaps the indicator to the chosen button's left edge; children can be looked up by
			// position because their order follows the tab index.
			navIndicatorParams.leftMargin = navRadioGroup.getChildAt(position).getLeft();
			indicatorLeft = navIndicatorParams.leftMargin;

			navIndicator.setLayoutParams(navIndicatorParams);
			navRadioGroup.check(position);
			// Scrolls the header row by one tab when the selection crosses the visible edge. With
			// 5 visible tabs, going from page 3 to page 4 (position ≥ 4 while currentPage < 5)
			// scrolls right by tabWidth. Going from page 5 or later to a page below 4 scrolls left
			// by tabWidth.
			if (currentPage < maxVisibleTabs && position >= (maxVisibleTabs-1)) {
				navScrollView.scrollBy(tabWidth, 0);
			} else if (currentPage >= maxVisibleTabs && position < (maxVisibleTabs-1)) {
				navScrollView.scrollBy(-tabWidth, 0);
			}
			
			// When isScrolling is false, the previous and new tabs are reported at once. Otherwise
			// onPageScrollStateChanged reports the change when the pager goes idle.
			pendingPage = position;
			if (!isScrolling) {
				refreshTabs(currentPage, position);
				currentPage = position;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			View current = navRadioGroup.getChildAt(position);
			if (current == null) {
				return;
			}
			View next = navRadioGroup.getChildAt(position + 1);
			int nextLeft = next != null ? next.getLeft() : current.getLeft() + tabWidth;
			navIndicatorParams.leftMargin = (int) (current.getLeft() + (nextLeft - current.getLeft()) * positionOffset);
			navIndicator.setLayoutParams(navIndicatorParams);
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			// When the pager settles, the ad rule is applied again and any page change not yet
			// reported is reported now.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				updateAdVisibility();
				if (currentPage != pendingPage) {
					refreshTabs(currentPage, pendingPage);
					currentPage = pendingPage;
				}
			}
		}
	};
	
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener  = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!isScrolling) {
				if (checkedId != currentPage) {
					viewPager.setCurrentItem(checkedId, true);
				}
			}
		}
	};
	
	boolean isScrolling = false;
	
	
	/**
	 * Headless retained fragment that starts an update check against a fixed server when it is
	 * first created. onSaveInstanceState writes showFlag=false, so a fragment recreated from saved
	 * state skips a second check. The task is attached to the current activity and reports to
	 * UpdateCheckCallback.
	 */
	public static class UpdateCheckFragment extends BaseFragment {
		net.hockeyapp.android.CheckUpdateTask updateManager;
		
		public UpdateCheckFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			hasPageName = true;
			pageName = "UpdateFragment";
			setRetainInstance(true);
			boolean showFlag = true;
			if (savedInstanceState != null) {
				showFlag = savedInstanceState.getBoolean("showFlag");
			}
			if (showFlag && isAdded()) {
				updateManager = new net.hockeyapp.android.CheckUpdateTask(getActivity().getApplicationContext(), "http://update.gamesite.example/", null);
				updateManager.setListener(new UpdateCheckCallback(this));
				updateManager.attach(this.getActivity());
				updateManager.execute();
			}
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putBoolean("showFlag", false);
		}

		@Override
		public void onPause() {
			super.onPause();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(keyCode == KeyEvent.KEYCODE_BACK && exitButton.getVisibility() == View.VISIBLE){
				exitButton.setVisibility(View.GONE);
			}else{
				if (!slidingMenu.isMenuShowing()) {
					showExitDialog();
				} else {
					slidingMenu.showContent();
				}
			}
		} else if(keyCode == KeyEvent.KEYCODE_MENU){
			if(exitButton.getVisibility() == View.VISIBLE){
				exitButton.setVisibility(View.GONE);
				return true;
			}else{
				exitButton.setVisibility(View.VISIBLE);
				exitButton.bringToFront();
				if(slidingMenu.isMenuShowing()){
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v == privetixMoneyButton) {
			AppConfig.getInstance().openMoneyEntry(this);
		} 
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	final void showExitDialog() {
		ExitDialogHelper.show(this, exitDialogListener);
	}

	/**
	 * Stores IS_APP_FIRST_TIME_START=false with a synchronous commit, then runs the exit helper
	 * and finishes the activity.
	 */
	protected void exitApp() {
		getSharedPreferences(getPackageName(), 0).edit().putBoolean("IS_APP_FIRST_TIME_START", false).commit();
		ExitHelper.onExit(this);
		finish();
	}
	
	private boolean tabsReady = false;
	/**
	 * Does nothing until the first onResume sets tabsReady, so selection changes made during setup
	 * are not reported. After that it reports leaving previous, then entering pending.
	 */
	private void refreshTabs(int previous, int pending){
		if (tabsReady){
			notifyTabDeselected(previous);
			notifyTabSelected(pending);
		}
	}
	
	/**
	 * The size check skips positions past the current tab list (e.g. index 5 with only 4 tabs),
	 * and null entries are also skipped; notifyTabDeselected applies the same guards.
	 */
	private void notifyTabSelected(int tab){
		if(LoginManager.getInstance().getTabList(this).size() > tab){
			TabInfo ti = (TabInfo) LoginManager.getInstance().getTabList(this).get(tab);
			if (ti != null) {
				TabTracker.getInstance().onTabSelected(ti);
			} 
		}
	}
	
	private void notifyTabDeselected(int tab) {
		if(LoginManager.getInstance().getTabList(this).size() > tab){
			TabInfo ti = (TabInfo) LoginManager.getInstance().getTabList(this).get(tab);
			if (ti != null) {
				TabTracker.getInstance().onTabDeselected(ti);
			} 
		}
	}

	
	boolean restoringState = false;
	/**
	 * Called by the exit dialog when the user confirms; it runs exitApp.
	 */
	private ExitDialogHelper.Callback exitDialogListener = new ExitDialogHelper.Callback(){
		public void onExit() {
			exitApp();
		}

	}; 
	
}
