/*
 * Runs a long-lived service that other processes reach through a Messenger backed by a main-thread
 * Handler. onCreate builds SdkManager, NetManager, AdEngine, StatsManager and TaskManager, then
 * the Watchdog and poller, and only then configures CocoSdk, because that step may register the
 * poller with the watchdog. onDestroy stops the same managers and unregisters the poller only if
 * the stored flag is on. It then shuts the worker thread and releases the SDK. START_STICKY asks
 * Android to recreate the service after it is killed.
 */
package com.privetix.third.cc;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class CcService extends Service {

	HandlerThread workerThread;
	Handler workerHandler;
	Handler mainHandler = new MainHandler(this);
	private final Messenger messenger = new Messenger(mainHandler);

	private SdkManager sdkManager;
	AdEngine adEngine;
	StatsManager statsManager;
	private TaskManager taskManager;

	private NetManager netManager;
	private Watchdog watchdog;
	private PollerTask pollerTask;
	PackageManager packageManager;
	private boolean punchBoxEnabled = false;

	private void setupSdk() {
		CocoSdk.init(this, "YOUR_COCO_APP_KEY");
		CocoSdk.setConfig(AdConstants.appContext, ConfigKeys.appIdentifier, "com.punchbox.punchboxservice");
		CocoSdk.setConfig(AdConstants.appContext, ConfigKeys.appVersion, String.valueOf(18));
		CocoSdk.setCallback(AdConstants.appContext, new SdkCallback(this));
		refreshPunchBoxState();
	}

	/**
	 * The reply with what 1000 and the stopped broadcast go out before stopSelf begins teardown.
	 */
	private void replyAndStop(Message msg) {
		reply(msg, 1000);
		sendBroadcast(new Intent(AdConstants.ACTION_SERVICE_STOPPED));
		stopSelf();
	}

	/**
	 * Sends an empty message with the given what to the caller's replyTo Messenger; a
	 * RemoteException, such as one caused by a dead caller process, is only printed.
	 */
	final void reply(Message msg, int what) {
		Message reply = Message.obtain(null, what);
		try {
			msg.replyTo.send(reply);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * NameNotFoundException is the only sign of absence, so the result starts as true and the
	 * catch clears it.
	 */
	private boolean isPackageInstalled(String packageName) {
		boolean packageInstalled = true;
		try {
			packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInstalled = false;
		}
		return packageInstalled;
	}

	/**
	 * The flag defaults to false. It is stored because onDestroy unregisters the poller only when
	 * the flag is true.
	 */
	final void refreshPunchBoxState() {
		punchBoxEnabled = CocoSdk.getBoolean(AdConstants.appContext, AdConstants.punchBoxEnabledKey, false);
		if (punchBoxEnabled) {
			watchdog.register(pollerTask);
		}
	}

	/**
	 * Pending callbacks are dropped before the thread quits, and both fields are nulled, so a
	 * second call does nothing.
	 */
	final void releaseWorker() {
		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(null);
			workerHandler = null;
		}
		if (workerThread != null) {
			workerThread.quit();
			workerThread = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		SdkLog.d("CoCoAdSDK-PunchBoxService", "onBind");
		return messenger.getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		SdkLog.d("CoCoAdSDK-PunchBoxService", "onUnbind");
		// Returning true asks for onRebind when clients bind again.
		return true;
	}

	@Override
	public void onCreate() {
		SdkLog.d("CoCoAdSDK-PunchBoxService", "onCreate, service package name:" + getPackageName());
		super.onCreate();
		sdkManager = SdkManager.getInstance();
		sdkManager.init(this);
		netManager = NetManager.getInstance(this);
		netManager.start();

		adEngine = AdEngine.getInstance(this, mainHandler);
		adEngine.start();
		adEngine.setNetManager(netManager);

		statsManager = StatsManager.getInstance(this);

		SdkBootstrap.init(this, null);
		taskManager = TaskManager.getInstance(this);
		taskManager.start();

		watchdog = new Watchdog(this);
		pollerTask = new PollerTaskImpl(this);
		packageManager = getPackageManager();

		setupSdk();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SdkLog.d("CoCoAdSDK-PunchBoxService", "onStartCommand, service package name:" + getPackageName());
		// A sticky restart can deliver a null intent, hence the check.
		if (intent != null && intent.getBooleanExtra("restart_by_me", false)) {
			sendBroadcast(new Intent(AdConstants.ACTION_RESTART));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		SdkLog.d("CoCoAdSDK-PunchBoxService", "onDestroy");
		super.onDestroy();

		statsManager.release();
		adEngine.stop();
		netManager.stop();
		sdkManager.release();
		taskManager.stop();

		if (punchBoxEnabled) {
			watchdog.unregister(pollerTask);
		}

		releaseWorker();

		CocoSdk.release();
	}

}
