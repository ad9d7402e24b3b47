/*
 * Runs the main screen: five view-pager tabs of TabContentFragment pages, a left sliding menu, an
 * exit dialog, an optional ad banner and a button that opens CreditsStoreActivity. onCreate drives
 * a fixed order: screen metrics, a bundled JSON config that yields the five tab base URLs and the
 * side-menu entries, then tab and menu setup, which overlays names, icons and MenuInfo from a
 * cached menu.json when every icon file of that cache is present. Results are shared through
 * static fields of the application class, MenuNames and this class. A handler later triggers a
 * weekly system tip and an update check, and the tip's timestamps live in SharedPreferences.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.ActivityRegistry;
import com.privetix.android.base.TabContentFragment;
import com.privetix.android.entity.MenuInfo;
import com.chance.v4.fragment.MenuListFragment;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.helper.AdSdkHelper;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.Logger;
import com.privetix.android.util.MenuNames;
import com.privetix.xifen.AppConnect;
import com.tracking.android.session.agent.SessionTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.analytics.agent.PageStats;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener
{
	/**
	 * Assigned in setupTabs from getSlidingMenu(); being static and public, it is shared with
	 * other classes and replaced whenever a new instance runs setupTabs.
	 */
	public static SlidingMenu slidingMenu;

	/**
	 * The menu key shows and hides it in onKeyDown, and the back key hides it; its clicks go to
	 * the ExitClickListener set at the end of onCreate.
	 */
	Button exitButton = null;
	boolean unusedFlag = false;

	/**
	 * Static so onSaveInstanceState can read the current tag; the tags are the five titles read in
	 * loadConfig.
	 */
	private static TabHost tabHost;
	/**
	 * Created fresh in loadConfig, given defaultBaseUrl and defaultMenuType in setupTabs and, when
	 * the cache is usable, menuInfo in loadMenuCache, then handed to addTab.
	 */
	private Bundle tab1Args;
	private Bundle tab2Args;
	private Bundle tab3Args;
	private Bundle tab4Args;
	private Bundle tab5Args;
	/**
	 * Holds slidingMenuName and slidingMenuUrl from the config, plus menuList and picMenuList from
	 * the cache, as the arguments of the side MenuListFragment.
	 */
	private Bundle sideMenuArgs;
	private static ImageView tab1Icon;
	private static ImageView tab2Icon;
	private static ImageView tab3Icon;
	private static ImageView tab4Icon;
	private static ImageView tab5Icon;
	static TextView tab1Label;
	static TextView tab2Label;
	static TextView tab3Label;
	static TextView tab4Label;
	static TextView tab5Label;

	/**
	 * Looked up by R.id.iv_selected_icon in each tab layout; loadMenuCache sets only the iv_icon
	 * and iv_icon_pressed views, not these.
	 */
	static ImageView tab1SelectedIcon;
	static ImageView tab2SelectedIcon;
	static ImageView tab3SelectedIcon;
	static ImageView tab4SelectedIcon;
	static ImageView tab5SelectedIcon;

	static ImageView tab1PressedIcon;
	static ImageView tab2PressedIcon;
	static ImageView tab3PressedIcon;
	static ImageView tab4PressedIcon;
	static ImageView tab5PressedIcon;

	static String tab1Title;
	static String tab2Title;
	static String tab3Title;
	static String tab4Title;
	static String tab5Title;

	static int selectedTabColor;
	static int tabColor;

	/**
	 * Banner container; setupAd hides it while the pager shows the first page.
	 */
	static LinearLayout adContainer;
	Dialog exitDialog;
	Button exitYesButton;
	Button exitNoButton;

	/**
	 * Handler message codes: onCreate posts 1 after 10 seconds and 0 after 48 seconds.
	 */
	final int updateMessage = 0;
	final int systemTipMessage = 1;
	Handler handler = new MainHandler(this);

	/**
	 * Checked in onCreate before the delayed messages are posted; both are false in a new
	 * instance.
	 */
	boolean updateChecked = false;
	boolean systemTipHandled = false;

	private ImageButton moneyEntryButton;

	/**
	 * Builds the exit confirmation dialog once per instance. Both buttons send clicks to onClick,
	 * which tells them apart by identity, and their touch listeners get the pressed and normal
	 * colors. It must run before the first back press, since onKeyDown calls exitDialog.show().
	 */
	private void initExitDialog()
	{
		int nomalColor = getResources().getColor(R.color.exit_dialog_btn_nomal);
		int pressedColor = getResources().getColor(R.color.exit_dialog_btn_pressed);

		View content = View.inflate(this, R.layout.exit_dialog, null);
		exitYesButton = (Button) content.findViewById(R.id.btn_yes);
		exitNoButton = (Button) content.findViewById(R.id.btn_no);

		exitYesButton.setOnClickListener(this);
		exitNoButton.setOnClickListener(this);

		exitYesButton.setOnTouchListener(new YesTouchListener(this, pressedColor, nomalColor));
		exitNoButton.setOnTouchListener(new NoTouchListener(this, pressedColor, nomalColor));

		exitDialog = new Dialog(this, R.style.exit_dialog);
		exitDialog.setContentView(content);
		// Touches outside don't close it, so the user leaves through Yes, No or the back key.
		exitDialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * The menu array must have at least five entries: indices 0 to 4 become the tab base URLs and
	 * the rest fill the side-menu arrays. With 8 entries, menuNames and menuUrls get length 3,
	 * filled from entries 5, 6 and 7. Only a JSONException is caught, and then the side-menu
	 * arrays stay unset.
	 */
	private void loadConfig()
	{

		selectedTabColor = getResources().getColor(R.color.tab_text_selected);
		tabColor = getResources().getColor(R.color.tab_text);

		tab1Title = getResources().getString(R.string.tab1);
		tab2Title = getResources().getString(R.string.tab2);
		tab3Title = getResources().getString(R.string.tab3);
		tab4Title = getResources().getString(R.string.tab4);
		tab5Title = getResources().getString(R.string.tab5);

		// The bundles are made here, so loadConfig must run before setupTabs writes into them.
		tab1Args = new Bundle();
		tab2Args = new Bundle();
		tab3Args = new Bundle();
		tab4Args = new Bundle();
		tab5Args = new Bundle();
		sideMenuArgs = new Bundle();

		try
		{
			InputStream inputStream = getResources().openRawResource(R.raw.partner);
			JSONObject jsonObject = new JSONObject(readText(inputStream));
			// Null JSON values become empty strings; loadRemoteMenu later requests menuUrl.
			PrivetixApplication.menuUrl = jsonObject.isNull("menuURL") ? "" : jsonObject
					.getString("menuURL");
			PrivetixApplication.keywordsUrl = jsonObject.isNull("kwURL") ? "" : jsonObject
					.getString("kwURL");
			String menuJsonStr = jsonObject.isNull("menu") ? "" : jsonObject.getString("menu");
			ArrayList<MenuInfo> menuList = parseMenuList(menuJsonStr);
			PrivetixApplication.tab1BaseUrl = menuList.get(0).url;
			PrivetixApplication.tab2BaseUrl = menuList.get(1).url;
			PrivetixApplication.tab3BaseUrl = menuList.get(2).url;
			PrivetixApplication.tab4BaseUrl = menuList.get(3).url;
			PrivetixApplication.tab5BaseUrl = menuList.get(4).url;

			// entries after the first five tabs go to the sliding menu
			String[] menuNames = new String[menuList.size() - 5];
			String[] menuUrls = new String[menuList.size() - 5];

			for (int i = 5; i < menuList.size(); i++)
			{
				menuNames[i - 5] = menuList.get(i).name;
				menuUrls[i - 5] = menuList.get(i).url;
			}

			sideMenuArgs.putStringArray("slidingMenuName", menuNames);
			sideMenuArgs.putStringArray("slidingMenuUrl", menuUrls);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stores display height, width, densityDpi and density in static application fields for other
	 * code, early in onCreate.
	 */
	private void readScreenMetrics()
	{
		// get screen sizes
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		PrivetixApplication.screenHeight = dm.heightPixels;
		PrivetixApplication.screenWidth = dm.widthPixels;
		PrivetixApplication.screenDensityDpi = dm.densityDpi;
		PrivetixApplication.screenDensity = dm.density;

		Logger.log("MainActivity", "screenHeight x screenWidth:" + PrivetixApplication.screenHeight
				+ "x" + PrivetixApplication.screenWidth + ",screenDensity:"
				+ PrivetixApplication.screenDensity + ",screenDensityDpi:"
				+ PrivetixApplication.screenDensityDpi);
	}

	/**
	 * Shows the tip dialog and records now as the last-shown time and now plus seven days as the
	 * next scheduled time; shouldShowSystemTip reads both back.
	 */
	final void showSystemTip()
	{
		Dialog dialog = new Dialog(this, R.style.Dialog_has_dim);
		View layout = View.inflate(this, R.layout.system_tip, null);
		layout.setBackgroundResource(R.drawable.dialog_bk);

		TipDialogListener listener = new TipDialogListener(this, dialog);
		layout.findViewById(R.id.btn_cancel).setOnClickListener(listener);
		layout.findViewById(R.id.btn_ok).setOnClickListener(listener);

		dialog.setContentView(layout);
		// Not cancelable, so the back key doesn't close it; TipDialogListener receives both button
		// clicks.
		dialog.setCancelable(false);
		dialog.show();

		// 设置系统提示显示时间
		SharedPreferences prefs = getSharedPreferences(getPackageName(), 0);
		long time = System.currentTimeMillis();
		prefs.edit().putLong("lastShowSystemTipTime", time).commit();
		// 60*60*1000*24*7 is 604,800,000 ms, computed in int without overflow and then added to
		// the long time.
		prefs.edit().putLong("showSystemTipTime", time + 60 * 60 * 1000 * 24 * 7).commit();
	}

	/**
	 * Example: a tip shown on day 0 schedules day 7. On day 3, now minus scheduled is minus 4
	 * days, below the minus one day limit, so false. On day 6.5 it is minus half a day, so the
	 * answer comes from wasTipShownToday, false that long after day 0, giving true.
	 */
	private boolean shouldShowSystemTip()
	{
		SharedPreferences prefs = getSharedPreferences(getPackageName(), 0);
		long showTipTime = prefs.getLong("showSystemTipTime", -1);
		if (-1 != showTipTime)
		{
			long currentTime = System.currentTimeMillis();
			// Shows the tip only when now is no earlier than 24 hours before the scheduled
			// time, and it was not shown in the last 24 hours. A missing key, as on first run,
			// means show it.
			if (currentTime - showTipTime > -1000 * 60 * 60 * 24)
			{
				return !wasTipShownToday();
			}
			else
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * True when the last-shown time lies within 24 hours either side of now; the absolute value
	 * means a clock set back by less than a day still counts as shown today. With no stored time
	 * it returns false.
	 */
	private boolean wasTipShownToday()
	{
		SharedPreferences prefs = getSharedPreferences(getPackageName(), 0);
		long showTipTime = prefs.getLong("lastShowSystemTipTime", -1);
		if (-1 != showTipTime)
		{
			long currentTime = System.currentTimeMillis();
			return Math.abs(currentTime - showTipTime) < 1000 * 60 * 60 * 24;
		}

		return false;
	}

	/**
	 * Static so any Context can use it; uniqueName may hold subfolders, as with the menu cache
	 * path used in this class.
	 */
	@SuppressLint("NewApi")
	public static File getCacheFile(Context context, String uniqueName)
	{
		String cachePath;

		// Uses the external cache dir when media is mounted or storage is not removable and that
		// dir is available, and the internal cache dir otherwise. The returned path is not
		// created here.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable())
		{
			File externalCacheDir = context.getExternalCacheDir();
			cachePath = null != externalCacheDir ? externalCacheDir.getPath() : context
					.getCacheDir().getPath();
		}
		else
		{
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	/**
	 * Appends '\n' after every line, so a non-empty result always ends in a newline. The stream is
	 * closed here, so callers hand over ownership; on an IOException the error is printed and the
	 * text read so far is returned.
	 */
	private String readText(InputStream inputStream)
	{
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

		String inner = "";
		StringBuilder responseData = new StringBuilder();
		try
		{
			while ((inner = bufferedReader.readLine()) != null)
			{
				responseData.append(inner).append('\n');
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				inputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return responseData.toString();
	}

	/**
	 * Turns a JSON array of objects into MenuInfo items in array order. Returns null for an empty
	 * array and after any JSONException, so callers must check for null.
	 */
	private ArrayList parseMenuList(String json)
	{
		JSONArray jsonArray = null;
		try
		{
			jsonArray = new JSONArray(json);
			if (null != jsonArray && jsonArray.length() > 0)
			{
				ArrayList menuInfos = new ArrayList();

				JSONObject jsonObject;
				for (int i = 0; i < jsonArray.length(); i++)
				{
					jsonObject = (JSONObject) jsonArray.get(i);
					menuInfos.add(new MenuInfo(jsonObject));
				}

				return menuInfos;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Order matters: views are found first, default base URL args are written, loadMenuCache then
	 * replaces icons and labels and adds menuInfo, and only afterwards are the tabs added, so
	 * addTab receives finished bundles. tabHost.setup() must precede adding tabs because the
	 * TabHost comes from the layout.
	 */
	private void setupTabs(Bundle savedInstanceState)
	{
		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		tabHost.setup();
		ViewPager viewPager = ((ViewPager) findViewById(R.id.pager));
		MainTabSetup tabSetup = new MainTabSetup(this, tabHost, viewPager);

		LayoutInflater inflater = LayoutInflater.from(this);

		View tab1View = inflater.inflate(R.layout.tab1, null);
		View tab2View = inflater.inflate(R.layout.tab2, null);
		View tab3View = inflater.inflate(R.layout.tab3, null);
		View tab4View = inflater.inflate(R.layout.tab4, null);
		View tab5View = inflater.inflate(R.layout.tab5, null);

		tab1Icon = (ImageView) tab1View.findViewById(R.id.iv_icon);
		tab1SelectedIcon = (ImageView) tab1View.findViewById(R.id.iv_selected_icon);
		tab1PressedIcon = (ImageView) tab1View.findViewById(R.id.iv_icon_pressed);
		tab1Label = (TextView) tab1View.findViewById(R.id.tv_title);
		tab2Icon = (ImageView) tab2View.findViewById(R.id.iv_icon);
		tab2SelectedIcon = (ImageView) tab2View.findViewById(R.id.iv_selected_icon);
		tab2PressedIcon = (ImageView) tab2View.findViewById(R.id.iv_icon_pressed);
		tab2Label = (TextView) tab2View.findViewById(R.id.tv_title);
		tab3Icon = (ImageView) tab3View.findViewById(R.id.iv_icon);
		tab3SelectedIcon = (ImageView) tab3View.findViewById(R.id.iv_selected_icon);
		tab3PressedIcon = (ImageView) tab3View.findViewById(R.id.iv_icon_pressed);
		tab3Label = (TextView) tab3View.findViewById(R.id.tv_title);
		tab4Icon = (ImageView) tab4View.findViewById(R.id.iv_icon);
		tab4SelectedIcon = (ImageView) tab4View.findViewById(R.id.iv_selected_icon);
		tab4PressedIcon = (ImageView) tab4View.findViewById(R.id.iv_icon_pressed);
		tab4Label = (TextView) tab4View.findViewById(R.id.tv_title);
		tab5Icon = (ImageView) tab5View.findViewById(R.id.iv_icon);
		tab5SelectedIcon = (ImageView) tab5View.findViewById(R.id.iv_selected_icon);
		tab5PressedIcon = (ImageView) tab5View.findViewById(R.id.iv_icon_pressed);
		tab5Label = (TextView) tab5View.findViewById(R.id.tv_title);

		tab1Args.putString("defaultBaseUrl", PrivetixApplication.tab1BaseUrl);
		tab1Args.putInt("defaultMenuType", 2);
		tab2Args.putString("defaultBaseUrl", PrivetixApplication.tab2BaseUrl);
		tab2Args.putInt("defaultMenuType", 2);
		tab3Args.putString("defaultBaseUrl", PrivetixApplication.tab3BaseUrl);
		tab3Args.putInt("defaultMenuType", 2);
		tab4Args.putString("defaultBaseUrl", PrivetixApplication.tab4BaseUrl);
		tab4Args.putInt("defaultMenuType", 2);
		tab5Args.putString("defaultBaseUrl", PrivetixApplication.tab5BaseUrl);
		tab5Args.putInt("defaultMenuType", 2);

		loadMenuCache();

		// Each title is also the tab's tag, which onSaveInstanceState saves under "tab" and the
		// code below uses to restore the selection.
		tabSetup.addTab(tabHost.newTabSpec(tab1Title).setIndicator(tab1View),
				TabContentFragment.class, tab1Args);
		tabSetup.addTab(tabHost.newTabSpec(tab2Title).setIndicator(tab2View),
				TabContentFragment.class, tab2Args);
		tabSetup.addTab(tabHost.newTabSpec(tab3Title).setIndicator(tab3View),
				TabContentFragment.class, tab3Args);
		tabSetup.addTab(tabHost.newTabSpec(tab4Title).setIndicator(tab4View),
				TabContentFragment.class, tab4Args);
		tabSetup.addTab(tabHost.newTabSpec(tab5Title).setIndicator(tab5View),
				TabContentFragment.class, tab5Args);

		// set the behind view
		setBehindContentView(R.layout.slidingmenu_frame);
		// On a fresh start the side-menu fragment is created with sideMenuArgs; after recreation
		// the fragment manager restores it with its old arguments, so none is added again.
		if (savedInstanceState == null)
		{
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			ListFragment mFrag = new MenuListFragment();
			if (null != sideMenuArgs)
			{
				mFrag.setArguments(sideMenuArgs);
			}

			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		}
		else
		{
			@SuppressWarnings("unused")
			ListFragment mFrag = (ListFragment) this.getSupportFragmentManager().findFragmentById(
					R.id.menu_frame);
		}

		// customize the SlidingMenu
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);

		slidingMenu.setMode(SlidingMenu.LEFT);

		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// Runs after all five tabs exist, since selecting by tag needs them.
		if (savedInstanceState != null)
		{
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		adContainer = (LinearLayout)findViewById(R.id.AdLinearLayout);
		if(AppConfig.getInstance().adsEnabled)
			setupAd(viewPager);
		
		// 设置金币入口按钮
		moneyEntryButton = (ImageButton)this.findViewById(R.id.ibtn_get_privetix_money_entry);
		moneyEntryButton.setOnClickListener(this);
		// The click listener is set either way; only visibility follows the config flag.
		if(AppConfig.getInstance().moneyEntryEnabled)
		{
			moneyEntryButton.setVisibility(View.VISIBLE);
		}else{
			moneyEntryButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Initializes the ad helper, shows the banner in adContainer, then hides the container if the
	 * pager is on its first page; adContainer must be assigned before this call.
	 */
	private void setupAd(final ViewPager viewPager)
	{
		AdSdkHelper.getInstance().init(this, true);
		AppConfig.getInstance().showBanner(this, adContainer);
		
		if (viewPager.getCurrentItem() == 0)
		{
			adContainer.setVisibility(View.GONE);
		}
	}

	private void setIcon(ImageView hImageView, Bitmap h)
	{
		hImageView.setImageBitmap(h);
	}

	/**
	 * Creates path/file if absent and replaces any old contents, since the stream opens without
	 * append. The parent directory must already exist; failures are printed, not thrown, so
	 * callers can't tell whether the write worked.
	 */
	final void writeBytesToFile(String path, String file, byte[] bytes)
	{
		FileOutputStream fileOutputStream = null;
		try
		{
			File file2 = new File(path, file);
			if (!file2.exists())
			{
				file2.createNewFile();
			}

			fileOutputStream = new FileOutputStream(file2);
			fileOutputStream.write(bytes);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (null != fileOutputStream)
			{
				try
				{
					fileOutputStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * Every non-empty icon URL of every entry needs a cached file named by the decimal
	 * String.hashCode() of that URL, so a URL whose hashCode is -5 needs a file named "-5".
	 * Returns false at the first missing file and true for an empty list.
	 */
	private boolean isMenuCacheComplete(ArrayList tempList)
	{
		File cacheDir = getCacheFile(PrivetixApplication.appContext, "privetix/MenuCache");
		File checkCacheFile;
		for (MenuInfo menuInfo : (ArrayList<MenuInfo>) tempList)
		{
			if (!"".equals(menuInfo.iconUrl))
			{
				checkCacheFile = new File(cacheDir, menuInfo.iconUrl.hashCode() + "");
				if (!checkCacheFile.exists())
					return false;
			}

			if (!"".equals(menuInfo.iconSelectedUrl))
			{
				checkCacheFile = new File(cacheDir, menuInfo.iconSelectedUrl.hashCode() + "");
				if (!checkCacheFile.exists())
				{
					return false;
				}
			}

			if (!"".equals(menuInfo.iconPressedUrl))
			{
				checkCacheFile = new File(cacheDir, menuInfo.iconPressedUrl.hashCode() + "");
				if (!checkCacheFile.exists())
					return false;
			}
		}

		return true;
	}

	/**
	 * Copies the stream one byte at a time into memory and returns the bytes, or null if a read
	 * fails. The input stream is not closed here, so the caller keeps ownership.
	 */
	final byte[] readAllBytes(InputStream inputStream)
	{
		ByteArrayOutputStream bos = null;
		int b;
		byte[] array = null;

		try
		{
			bos = new ByteArrayOutputStream();
			while ((b = inputStream.read()) != -1)
			{
				bos.write(b);
			}

			array = bos.toByteArray();

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (null != bos)
			{
				try
				{
					bos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return array;

	}

	/**
	 * Applies a cached menu.json over the config defaults only when it parses and every icon file
	 * is present. Entries are sorted with MenuComparator first, so all indices below refer to the
	 * sorted order.
	 */
	private void loadMenuCache()
	{
		File destDir = getCacheFile(PrivetixApplication.appContext, "privetix/MenuCache");
		if(destDir != null){
			File file = new File(destDir, "menu.json");

			if (file.exists())
			{
				FileInputStream fileInputStream = null;
				try
				{
					fileInputStream = new FileInputStream(file);
					ArrayList tempList = parseMenuList(readText(fileInputStream));

					if (null != tempList && isMenuCacheComplete(tempList))
					{
						Collections.sort(tempList, new MenuComparator(MainActivity.this));

						ArrayList iconBitmapList = new ArrayList();
						ArrayList iconSelectedBitmapList = new ArrayList();
						ArrayList<Bitmap> picMenuIconPressedBitmaps = new ArrayList<Bitmap>();

						// Normal and selected bitmaps are added only when decoding succeeds, so
						// one failure shifts later indices; pressed bitmaps are kept only from
						// index 5 on, the side-menu entries, so 8 entries give at most 3.
						for (int i = 0; i < tempList.size(); i++)
						{
							String pngNormalPath = destDir + File.separator
									+ ((MenuInfo) tempList.get(i)).iconUrl.hashCode();
							String pngSelectedPath = destDir + File.separator
									+ ((MenuInfo) tempList.get(i)).iconSelectedUrl.hashCode();
							String pngPressedPath = destDir + File.separator
									+ ((MenuInfo) tempList.get(i)).iconPressedUrl.hashCode();

							Bitmap pngNormalBitmap = BitmapFactory.decodeFile(pngNormalPath);
							Bitmap pngSelectedBitmap = BitmapFactory.decodeFile(pngSelectedPath);
							Bitmap pngPressedBitmap = BitmapFactory.decodeFile(pngPressedPath);
							if (null != pngNormalBitmap)
								iconBitmapList.add(pngNormalBitmap);
							if (null != pngSelectedBitmap)
								iconSelectedBitmapList.add(pngSelectedBitmap);
							if (null != pngPressedBitmap && i >= 5)
								picMenuIconPressedBitmaps.add(pngPressedBitmap);
						}

						String[] items = new String[tempList.size()];
						for (int i = 0; i < tempList.size(); i++)
						{
							items[i] = ((MenuInfo) tempList.get(i)).name;
						}
						// The names of all sorted entries are published even if the tab update
						// below is skipped.
						MenuNames.items = items;

						// Tabs change only when at least five normal and five selected bitmaps
						// decoded and both counts match; otherwise they keep their layout icons
						// and the config URLs.
						if (iconBitmapList.size() > 4 && iconSelectedBitmapList.size() > 4
								&& iconBitmapList.size() == iconSelectedBitmapList.size())
						{
							setIcon(tab1Icon, (Bitmap) iconBitmapList.get(0));
							setIcon(tab2Icon, (Bitmap) iconBitmapList.get(1));
							setIcon(tab3Icon, (Bitmap) iconBitmapList.get(2));
							setIcon(tab4Icon, (Bitmap) iconBitmapList.get(3));
							setIcon(tab5Icon, (Bitmap) iconBitmapList.get(4));

							// The selected-state bitmaps go into the views found by
							// iv_icon_pressed.
							setIcon(tab1PressedIcon, (Bitmap) iconSelectedBitmapList.get(0));
							setIcon(tab2PressedIcon, (Bitmap) iconSelectedBitmapList.get(1));
							setIcon(tab3PressedIcon, (Bitmap) iconSelectedBitmapList.get(2));
							setIcon(tab4PressedIcon, (Bitmap) iconSelectedBitmapList.get(3));
							setIcon(tab5PressedIcon, (Bitmap) iconSelectedBitmapList.get(4));

							tab1Label.setText(((MenuInfo) tempList.get(0)).name);
							tab2Label.setText(((MenuInfo) tempList.get(1)).name);
							tab3Label.setText(((MenuInfo) tempList.get(2)).name);
							tab4Label.setText(((MenuInfo) tempList.get(3)).name);
							tab5Label.setText(((MenuInfo) tempList.get(4)).name);

							tab1Args.putParcelable("menuInfo", (Parcelable) tempList.get(0));
							tab2Args.putParcelable("menuInfo", (Parcelable) tempList.get(1));
							tab3Args.putParcelable("menuInfo", (Parcelable) tempList.get(2));
							tab4Args.putParcelable("menuInfo", (Parcelable) tempList.get(3));
							tab5Args.putParcelable("menuInfo", (Parcelable) tempList.get(4));

							sideMenuArgs.putParcelableArrayList("picMenuList",
									picMenuIconPressedBitmaps);

							// The whole sorted list, tab entries included, goes to the side menu
							// along with the pressed icons from index 5 on.
							sideMenuArgs.putParcelableArrayList("menuList", tempList);
						}
					}

				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (null != fileInputStream)
					{
						try
						{
							fileInputStream.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}

			}
		}
	}

	/**
	 * Requests menuUrl through HttpClient2.get with RemoteMenuCallback, so it must run after
	 * loadConfig has set that URL.
	 */
	private void loadRemoteMenu()
	{
		Logger.log("MainActivity", PrivetixApplication.menuUrl);

		HttpClient2.get(PrivetixApplication.menuUrl, null, new RemoteMenuCallback(this));
	}

	/**
	 * Yes dismisses the dialog before finish() so its window doesn't outlive the activity.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == exitYesButton)
		{
			exitDialog.dismiss();
			finish();
		}
		else if (v == exitNoButton)
		{
			exitDialog.dismiss();
		}
		else if(v==moneyEntryButton){
			//跳转到金币入口界面
			this.startActivity(new Intent(this,CreditsStoreActivity.class));
		}
	}

	/**
	 * Order: registry add, screen metrics, a tagged UpdateFragment only on a fresh start since the
	 * fragment manager restores it after recreation, loadConfig before setupTabs because setupTabs
	 * fills its bundles and reads the tab URLs, then the exit dialog, the remote menu request and
	 * the delayed messages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Logger.log("MainActivity", "onCreate");

		ActivityRegistry.activities.add(this);

		readScreenMetrics();

		if (savedInstanceState == null)
		{
			final FragmentManager fm = this.getSupportFragmentManager();
			final UpdateFragment updateFragment = new UpdateFragment();
			fm.beginTransaction().add(updateFragment, "UpdateFragment").commit();
			FragmentManager.enableDebugLogging(true);
		}

		loadConfig();

		setupTabs(savedInstanceState);

		initExitDialog();
		loadRemoteMenu();

		if (!systemTipHandled && shouldShowSystemTip())
		{
			// 延迟显示系统提示
			handler.sendEmptyMessageDelayed(systemTipMessage, 10000);
		}

		// 8 * 1000 * 6 is 48,000 ms, so the update message comes 48 seconds after creation, after
		// the tip's 10 seconds.
		if (!updateChecked)
		{
			// 延迟获取更新
			handler.sendEmptyMessageDelayed(updateMessage, 8 * 1000 * 6);
		}

		// onKeyDown reads exitButton, which is only assigned here.
		exitButton = (Button) findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(new ExitClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.log("MainActivity", "onDestroy");

		// Pairs with the add in onCreate, so the shared list drops this instance when it is
		// destroyed.
		ActivityRegistry.activities.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Starting true means the back-key branch consumes the event, so the default handler never
		// finishes the activity; leaving goes through the exit dialog.
		boolean result = true;
		// Only the first back press acts, not auto-repeats. A visible exit button is hidden first.
		// Otherwise the dialog or slidingMenu.showContent() is chosen by slidingMenu.isMenuShowing().
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && exitButton.getVisibility() == View.VISIBLE)
			{
				exitButton.setVisibility(View.GONE);
			}
			else if (!slidingMenu.isMenuShowing())
			{
				exitDialog.show();
			}
			else
			{
				slidingMenu.showContent();
			}
		}
		else
		{
			// The menu key toggles the exit button. When it is shown and slidingMenu.isMenuShowing() is true,
			// the key is consumed without reaching super.
			if (keyCode == KeyEvent.KEYCODE_MENU)
			{
				if (exitButton.getVisibility() == View.VISIBLE)
				{
					exitButton.setVisibility(View.GONE);
					return result;
				}
				exitButton.setVisibility(View.VISIBLE);
				exitButton.bringToFront();
				if (slidingMenu.isMenuShowing())
				{
					return result;
				}
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Logger.log("MainActivity", "onPause");
		//统计
		PageStats.onPause(this);
		//分析
		SessionTracker.stop(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Logger.log("MainActivity", "onResume");
		//统计
		PageStats.onResume(this);
		//分析
		SessionTracker.start(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// setupTabs reads this tag back when the activity is recreated.
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

		super.onWindowFocusChanged(hasFocus);

		// Each focus change attaches a new cancel listener to the pop-up ad dialog when AppConnect
		// returns one, replacing any listener set earlier.
		Dialog dialog = AppConnect.getInstance(this).getPopAdDialog();
		if (null != dialog)
		{
			dialog.setOnCancelListener(new PopAdCancelListener(this));
		}
	}
}
