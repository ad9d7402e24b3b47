/*
 * Singleton entry point for the host app's offer wall. The constructor requires a 32-character id,
 * stores it, resets the daily show counter when the date changes, loads the key and display
 * metrics, and starts init and report threads once the base directory exists. showOffer checks the
 * daily limit and opens a loading dialog while LoadDataTask runs. The points methods work on the
 * static offerManager, which the constructor assigns only when debug is enabled; while it is null
 * they return 0 or false. A successful spend notifies OActivity.handler and starts a background
 * thread.
 */
package com.privetix.wall.wo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.androidfeb.sdk.AdwoKey;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ZOffer {
	private static ZOffer instance = null;
	protected static String adwoPid = "";
	protected static PointsManager offerManager = null;
	OListener listener;
	//	是否初始化
	volatile boolean initialized;
	/**
	 * Default of 100, replaced in showOffer by the "maxshows" setting when present.
	 */
	protected int maxShows;
	ProgressDialog progressDialog;

	/**
	 * Returns early on a null context or a bad id, leaving initialized false and adwoPid
	 * unchanged.
	 */
	private ZOffer(Context context, String Adwo_PID) {
		//	最大展示数
		this.maxShows = 100;
		//	是否加载完成，volatile保证多线程数据一致
		this.initialized = false;

		if (context == null)
			return;
		// Only the length is checked; the characters are not.
		if ((Adwo_PID == null) || (Adwo_PID.length() != 32)) {
			Log.e("Zkmm Offer SDK 2.1", "Incorrect Adwo_PID.  Should 32 [a-z,0-9] characters:  " + Adwo_PID);
			return;
		}
		//	获取pid
		adwoPid = Adwo_PID;
		//	放到偏好设置中去,保存pid
		AppConfig.saveSetting("adwoPID", Adwo_PID, context);
		String datestr = AppConfig.getSetting(context, "record_date");
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String nowdate = dateFormat.format(date);
		// The first construction on a new yyyy-MM-dd date resets "maxshows_record" to "1".
		if ((datestr == null) || (!nowdate.equals(datestr))) {
			AppConfig.saveSetting("record_date", nowdate, context);
			AppConfig.saveSetting("maxshows_record", "1", context);
		}
		//	获取key
		AdwoKeyHolder.adwoKey = AdwoKey.getKey(context);
		//	获取显示矩阵
		AppConfig.displayMetrics = context.getResources().getDisplayMetrics();
		File saveDir = new File(AppConfig.basePath);
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		// Checked again after mkdirs; if the directory is still missing, no threads start.
		if (!saveDir.exists()) {
			Log.e("Zkmm Offer SDK 2.1","No external storage.");
		} else {
			// 触发相关类的静态初始化
			Handler bgHandler = OActivity.handler;
			Handler serviceHandler = OfferServiceHolder.serviceHandler;
			// The init and report threads run concurrently with no ordering between them.
			Thread t = new Thread(new InitRunnable(this, context));
			t.start();

			Thread t2 = new Thread(new ReportRunnable(this, context));
			t2.start();
			if (AppConfig.isDebugEnabled(context)) {
				if (offerManager == null) {
					offerManager = PointsManager
							.getInstance(context);
				}
				Log.d("Zkmm Offer SDK 2.1", "init..." + Adwo_PID);
				Log.d("Zkmm Offer SDK 2.1", "package:" + context.getPackageName());
			}
		}
	}

	/**
	 * Dismisses any dialog already showing, shows a cancelable spinner, then starts LoadDataTask.
	 */
	private void loadData(Context context, String Adwo_PID) {
		if ((this.progressDialog != null)
				&& (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}

		this.progressDialog = new ProgressDialog(context);

		this.progressDialog.setMessage("数据加载中，请稍等...");
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		this.progressDialog.show();

		LoadDataTask loadDataTask = new LoadDataTask(this, context, Adwo_PID);
		loadDataTask.execute();
	}

	/**
	 * Only the first call's arguments build the instance; later calls return it unchanged until
	 * destroy clears it.
	 */
	public static final ZOffer getInstance(Context context,
			String Adwo_PID) {
		synchronized (ZOffer.class) {
			if (instance == null) {
				instance = new ZOffer(context, Adwo_PID);
				boolean isEmulator = EmulatorChecker.isEmulator();
				Log.d("Zkmm Offer SDK 2.1", "isEmulator():" + isEmulator);
			}
		}

		return instance;
	}

	public static void setKeywords(String[] arrayOfString) {
		if (arrayOfString != null)
			AppConfig.keywords = arrayOfString;
	}

	/**
	 * Converts currency to raw points by dividing by the stored ratio, e.g. 50 at ratio 10 spends
	 * 5 points and returns 50. 4 at ratio 10 rounds to 0, so nothing is spent and 0 is returned.
	 * Also returns 0 when the ratio is missing or the spend fails.
	 */
	public int consumeVirtualCurrency(Context context, double points) {
		int result = 0;
		if (context != null && offerManager != null) {
			String tradeRatioStr = AppConfig.getSetting(context, "tradeRatio");
			if (tradeRatioStr != null) {
				double tradeRatio = Double.parseDouble(tradeRatioStr);
				int spendPoint = (int) Math.round(points / tradeRatio);
				if (spendPoint > 0) {
					boolean spent = offerManager.spendPoints(spendPoint);

					if (spent) {
						if (OActivity.handler != null) {
							Message message = OActivity.handler.obtainMessage();
							message.what = 0;
							OActivity.handler.handleMessage(message);
						}

						Thread t = new Thread(new ConfigStore(this, context, spendPoint));
						t.start();

						result = (int) points;
					}
				}
			} else {
				Log.e("Zkmm Offer SDK 2.1", "Failed to get virtual ratio.");
			}
		}
		return result;
	}

	/**
	 * Clears the singleton so the next getInstance builds a new one.
	 */
	public void destroy() {
		this.instance = null;

		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	public void dismissProgressDialog() {
		if (this.progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	public int getOfferPoints() {
		return offerManager == null ? 0 : offerManager.getPoints();
	}

	/**
	 * Multiplies raw points by the stored ratio, e.g. 5 points at ratio 10 gives 50; returns 0
	 * without a ratio.
	 */
	public int getTotalOfferVirtualCurrency(Context context) {
		int totalVirtualCurrency = 0;
		if (offerManager != null) {
			String tradeRatioStr = AppConfig.getSetting(context, "tradeRatio");
			if (tradeRatioStr != null) {
				double tradeRatio = Double.parseDouble(tradeRatioStr);
				totalVirtualCurrency = (int) Math.round(tradeRatio * offerManager.getPoints());
			} else {
				Log.e("Zkmm Offer SDK 2.1", "Failed to get virtual points.");
			}
		}
		return totalVirtualCurrency;
	}

	public void setOfferListener(OListener listener) {
		if (listener != null)
			this.listener = listener;
	}

	/**
	 * Blocks only when the stored count exceeds maxShows, e.g. 101 against 100. This method does
	 * not increment the count. An uninitialized instance is only logged and still returns true.
	 */
	public final boolean showOffer(Context context) {
		boolean isShow = false;
		if (context == null) {
			Log.e("Zkmm Offer SDK 2.1", "Context can not be null!");
		} else {
			String shownumstr = AppConfig.getSetting(context,
					"maxshows");
			if (shownumstr != null) {
				maxShows = Integer.decode(shownumstr);
			}
			String showrecord_str = AppConfig.getSetting(context,
					"maxshows_record");
			if ((showrecord_str != null)
					&& (Integer.decode(showrecord_str) > maxShows)) {
				Log.e("Zkmm Offer SDK 2.1", "Daily offer showing reaches the max amount permitted.");
			} else {
				if (!initialized)
					Log.e("Zkmm Offer SDK 2.1", "Try to initiate before show offer.");
				if (ZOffer.adwoPid != "") {
					loadData(context, ZOffer.adwoPid);
				}
				isShow = true;

			}
		}
		return isShow;
	}

	/**
	 * Spends raw points with no ratio conversion; on success it notifies the wall's handler and
	 * runs SpendRunnable on a new thread.
	 */
	public boolean spendOfferPoints(int points, Context context) {
		boolean spendPoint = false;
		if ((context != null) && (offerManager != null)) {
			spendPoint = offerManager.spendPoints(points);
			if (spendPoint) {
				if (OActivity.handler != null) {
					Message message = OActivity.handler.obtainMessage();
					message.what = 0;
					OActivity.handler.handleMessage(message);
				}
				Thread t = new Thread(new SpendRunnable(this, context, points));
				t.start();
			}
		}
		return spendPoint;
	}
}
