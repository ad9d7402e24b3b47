/*
 * Handles two broadcasts: a newly installed package, and the remove action that Notifier supplies.
 * If an installed package has a download record, the receiver sets that record to state 5, has
 * DService report the install to the server, and tries to open the new app. If there is no record,
 * it builds a DownloadData that holds only the package name. In both cases the data goes to the
 * shared handler as message 100022, but only when setHandler has set one.
 */
package com.privetix.third.lm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

public class ACReceiver extends BroadcastReceiver{
	private String tag =getClass().getSimpleName();
	/**
	 * Static, so a handler set once through setHandler is seen by every receiver instance. While
	 * it is null, no message is posted.
	 */
	private static Handler handler=null;


	/**
	 * 异步调用接口，通知服务器安装成功
	 * @param resportUrl 回复服务器的链接地址
	 * @param context
	 * @param delayTime 是否定义延迟启动该任务，单位为毫秒
	 */
	private void reportInstall(String resportUrl,Context context,long delayTime){
		String url=null;
		// If the report URL is null, empty or blank, UrlConfig's default is used instead. For
		// example, "  " trims to "" and takes the default.
		if(resportUrl!=null&&!"".equals(resportUrl.trim()))
			url=resportUrl;
		else
			url=UrlConfig.getDefaultReportUrl();
		LogUtil.info(tag, "resportInstall -- the resportUrl is:"+url);
		//线程延迟执行
		if(delayTime>0){
			try {
				Thread.sleep(delayTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The request itself runs in DService. This method only builds the start intent, and
		// LmView.setPropertity fills in the URL, the POST method and the request name.
		Intent intent=new Intent();
		intent.setClass(context, DService.class);
		LmView.setPropertity(intent, url, 1, null, "POST", "requestReportInstall",null,null);
		context.startService(intent);
	}

	public static void setHandler(Handler ahandler) {
		handler = ahandler;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if(context==null||intent==null){
			Log.e(tag, "receive the boradcast,but the context or intent is null...");
			return;
		}
		LogUtil.info(tag, "onReceive() -- the action is:"+intent.getAction());
		if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
			// getDataString() has the form "package:<name>". Dropping the first 8 characters
			// leaves the name, so "package:a.b" becomes "a.b".
			String packageName=intent.getDataString().substring(8);
			DownloadDb db=DownloadDb.getInstance(context);
			// A null result is treated as an install that did not come through this library's
			// download records.
			DownloadData data=db.findByPackageName(packageName);
			LogUtil.debug(tag, "the data is--"+data);
			if(data!=null){//非本地安装
				if(data.getPackageName()!=null&&!"".equals(data.getPackageName()))
					db.updateState(data.getPackageName(), 5);
				LogUtil.debug(tag, "data.getResportUrl()="+data.getReportUrl());
				reportInstall(data.getReportUrl(), context, 0);
				// getLaunchIntentForPackage may return null for a package that has no launchable
				// activity. Any exception from startActivity is logged and shown as a short toast
				// instead.
				Intent intent2=context.getPackageManager().getLaunchIntentForPackage(packageName);
				try{
					context.startActivity(intent2);
				}catch(NullPointerException e){
					LogUtil.printException(e);
					if(context!=null){
						Toast.makeText(context, "Can't start activity,There happened null pointer exception...", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e1){
				    LogUtil.printException(e1);
					if(context!=null){
						Toast.makeText(context, "Can't start activity,There happened unknow exception...", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				data=new DownloadData();
				data.setPackageName(packageName);
			}
			if(handler!=null)
				Notifier.sendMessage(100022, handler, null, data);
		}else if(Notifier.getRemoveAction(context).equals(intent.getAction())){
			// Deletes the download record for this package. If a handler is set, it also sends the
			// same 100022 message with a DownloadData that holds only the name.
			String packageName=intent.getStringExtra("packageName");
			LogUtil.info(tag, "onReceive() -- the packageName is:"+packageName);
			if(packageName!=null){
				DownloadDb.getInstance(context).remove(packageName);
				LogUtil.info(tag, "onReceive() -- the handler is:"+ handler);
				if(handler!=null){
					DownloadData data=new DownloadData();
					data.setPackageName(packageName);
					Notifier.sendMessage(100022, handler, null, data);
				}
			}
		}
	}
}
