/*
 * Hosts a splash screen whose behaviour is driven by a SplashPresenter. onCreate binds views,
 * starts a network check and app services, then attaches the presenter. The presenter calls back
 * through the SplashView methods to show the default image, an ad bitmap, or a loading or retry
 * tip. Lifecycle events and taps on the retry tip are forwarded to the presenter. When it reports
 * onSplashFinish, the main tab activity is started with any push-message payload from the
 * launching intent, and the splash finishes.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.common.BeiduoWall;
import com.chance.v4.common.CacheManager;
import com.chance.v4.common.DownloadReporter;
import com.chance.v4.manager.ConfigLoader;
import com.chance.v4.manager.ResourcePreloader;
import com.chance.v4.manager.StartupReporter;
import com.chance.v4.presenter.SplashPresenterImpl;
import com.chance.v4.splash.SplashPresenter;
import com.chance.v4.splash.SplashView;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.NetworkChecker;
import com.chance.v4.util.StartupHelper;

public class PrivetixSplashActivity extends SherlockFragmentActivity implements View.OnClickListener, SplashView
{
	/**
	 * These are the values showTip switches on; any other value leaves the tip as it is.
	 */
	public static final int STATE_LOADING = 1;
	public static final int STATE_RETRY = 2;
	public static final int STATE_HIDDEN = 3;

	private SplashPresenter adHelper;
	private View splashView;
	private View tipView;
	private TextView tipText;
	private ProgressBar progressBar;
	private View splashAdContainer;
	private ImageView splashAdImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privetix_splash);

		// Views are bound before the presenter is attached, so callbacks such as getAdView and
		// showTip find their fields assigned.
		bindViews();
		initSdk();
		adHelper = new SplashPresenterImpl();
		adHelper.attach(this, this);
	}

	/**
	 * Unchecked generic cast: the target type is inferred from the field being assigned, and a
	 * mismatch fails only at that assignment with ClassCastException.
	 */
	private <T> T findView(int resId)
	{
		return (T) findViewById(resId);
	}

	private void bindViews()
	{
		splashView = findView(R.id.app_splash);
		splashAdContainer = findView(R.id.rl_splash_ad);
		splashAdImage = findView(R.id.iv_splash_ad);
		tipView = findView(R.id.tip_view);
		tipText = findView(R.id.tv_tip);
		progressBar = findView(R.id.pb);
	}

	@Override
	public void showDefaultSplash()
	{
		// The default splash and the ad container are shown one at a time; showAd swaps the pair
		// back.
		splashView.setVisibility(View.VISIBLE);
		splashAdContainer.setVisibility(View.GONE);
	}

	@Override
	public void showAd(Bitmap adBmp)
	{
		splashView.setVisibility(View.GONE);
		splashAdContainer.setVisibility(View.VISIBLE);
		splashAdImage.setImageBitmap(adBmp);
		// Reuses the tip's show animation for the ad but shortens it to 300 ms.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.init_tip_show);
		anim.setDuration(300);
		splashAdImage.startAnimation(anim);
	}

	@Override
	public void onSplashFinish()
	{
		startMainActivity();
	}

	private void startMainActivity()
	{
		Intent intent = new Intent(this, MainActivity_RadioTab.class);
		Intent pIntent = getIntent();
		// The push payload is forwarded only when fromPushMsgNotifi is true and msgData is
		// non-empty. For example, a notification with an empty message opens the main screen with
		// no push extras.
		if (pIntent != null)
		{
			boolean fromPush;
			String msg;
			fromPush = pIntent.getBooleanExtra("fromPushMsgNotifi", false);
			if (fromPush)
			{
				msg = pIntent.getStringExtra("msgData");
				if (!TextUtils.isEmpty(msg))
				{
					intent.putExtra("fromPushMsgNotifi", true);
					intent.putExtra("msgData", msg);
				}
			}

		}

		startActivity(intent);
		// finish removes the splash, so Back from the main screen does not come back here.
		finish();
	}

	@Override
	public void showTip(int state, String msg)
	{
		switch (state)
		{
		case STATE_LOADING:
			tipView.setVisibility(View.VISIBLE);
			tipText.setText(msg);
			// While loading, the tip is disabled and taps do nothing. Only STATE_RETRY enables it
			// and registers this activity as its click listener.
			tipView.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			tipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.init_tip_show));
			// bringToFront keeps the tip drawn above the splash and ad views that share its
			// parent.
			tipView.bringToFront();
			break;
		case STATE_RETRY:
			tipView.setVisibility(View.VISIBLE);
			tipView.setEnabled(true);
			tipView.setOnClickListener(this);
			tipText.setText(msg);
			progressBar.setVisibility(View.GONE);
			tipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.init_tip_show));
			tipView.bringToFront();
			break;
		case STATE_HIDDEN:
			tipView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public View getAdView()
	{
		// Hands the presenter the same ImageView that showAd fills.
		return splashAdImage;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each lifecycle call is forwarded after the superclass has run, so the presenter follows
		// the activity's state.
		adHelper.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		adHelper.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		adHelper.onDestroy();
	}

	/**
	 * Initialises the HTTP helper, then starts a network check whose result goes to
	 * InitCheckCallback, then brings up startup and app-wide services. All of this runs before the
	 * presenter is created.
	 */
	private void initSdk()
	{
		HttpUtils.init(this);
		NetworkChecker.getInstance().check(this, new InitCheckCallback(this));
		StartupHelper.init(this);
		initServices();
	}

	private void initServices()
	{
		initLogging();
		CacheManager.getInstance().init(this);
		BeiduoWall.getInstance().init(this);
		DownloadReporter.getInstance().start();
		ConfigLoader.getInstance().load(this);
		ResourcePreloader.getInstance().preload(this);
		StartupReporter.report(this);
	}

	private void initLogging()
	{
		// Page-tracking debug output is switched off unless the application's debug flag is set.
		if (!PrivetixApplication.isDebugEnabled)
		{
			PageTracker.setDebugMode(false);
		}
	}

	/**
	 * Both handlers take an unused View, the form a click callback needs, and simply delegate to
	 * the presenter.
	 */
	public void jumpAd(View v)
	{
		adHelper.jumpAd();
	}

	public void showDetail(View v)
	{
		adHelper.showDetail(this, this);
	}

	@Override
	public void onClick(View v)
	{
		int id;
		id = v.getId();
		// Only the tip view is handled: a retry is requested and the tip hidden until the
		// presenter shows it again.
		if (id == R.id.tip_view)
		{
			adHelper.retry(this);
			tipView.setVisibility(View.GONE);
		}
	}
}
