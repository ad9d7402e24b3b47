/*
 * A bound and started service whose work runs through delayed messages to SpecialZoneHandler. Each
 * start command schedules message 1001 after ten seconds. checkLoginState logs login state and
 * schedules message 1000 after five seconds. onDestroy starts the service again, and onBind
 * returns an empty LocalBinder.
 */
package com.privetix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.privetix.android.base.PrivetixApplication;

public class PrivetixSpecialZoneService extends Service {
	
	final int loginCheckMessage = 1000;
	final int startCommandMessage = 1001;
	
	/**
	 * Has no methods, so binding clients receive only a handle.
	 */
	public class LocalBinder extends Binder{}
	
	String tag = "PrivetixSpecialZoneService";
	
	Handler handler = new SpecialZoneHandler(this);
	
	private final IBinder binder = new LocalBinder();
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(tag, "onCreate");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(tag, "onStartCommand");
		Log.i(tag, "intent == " + intent);
		Log.i(tag, "flags == " + flags);
		Log.i(tag, "startId == " + startId);
		handler.sendEmptyMessageDelayed(startCommandMessage, 10000L);
		// Returns the superclass's default restart mode.
		return super.onStartCommand(intent, flags, startId);
	}
	
	final void checkLoginState(){
		Log.i(tag, "checkLoginState");
		Log.e(tag, "PrivetixApplication.isLogined() == " + PrivetixApplication.isUpdating());
		Log.d(tag, "PrivetixApplication.isQQLogin == " + PrivetixApplication.isQQLogin);
		handler.sendEmptyMessageDelayed(loginCheckMessage, 5000L);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(tag, "onBind");
		return binder;
	}
	
	@Override
	public void onDestroy() {
		Log.i(tag, "onDestroy");
		startService(new Intent(this, PrivetixSpecialZoneService.class));
		super.onDestroy();
	}
	
}
