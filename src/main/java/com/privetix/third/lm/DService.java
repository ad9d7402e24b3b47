/*
 * Background service that runs server requests and APK downloads through AccessServerTask, with at
 * most one download marked current. onStart turns each start intent into a DownloadData. Types 1
 * and 2 run at once, while type 0 downloads go into the static downloadQueue and start immediately
 * only when the queue was empty. currentData marks the running download, and advanceQueue drops it
 * and starts the next one, either on handleMessage2's failure path or through advanceQueueFor. The
 * static query methods report whether a package is running, queued, or recorded in DownloadDb.
 * State changes are announced by broadcasts whose actions come from Notifier.
 */
package com.privetix.third.lm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class DService extends Service {	
	/**
	 * Static, so the queue is shared by every service instance and by the static queries. It holds
	 * DownloadData items, and the running item stays in it until advanceQueue removes it.
	 */
	private static Vector downloadQueue=new Vector();
	private static DownloadData currentData=null;
	private static Context appContext=null;
	private static String tag= "DownloadService";
	/**
	 * Caches the DownloadDb records in state 3. queryIsDownloadBy fills it lazily and clearRubish
	 * empties it.
	 */
	private static  List 	cachedData=new ArrayList();
	private NotificationManager nm=null;
	private Notification notification=null;
	private PendingIntent intent=null;
	private Handler handler=null;		
	private String adUnitId=null;
	private final int maxTasks=3;
	public DService(){
		// Each AccessServerTask receives this handler, and handleMessage2 also uses it for its
		// delayed message.
		handler=new ServiceHandler(this);
	}

	/**
	 * Returns the queue index of the item with the same non-empty package name. It returns -1 when
	 * nothing matches and -2 when the queue is empty. A null argument throws, and items with a
	 * null or empty name never match. Callers only test for a negative value.
	 */
	private int findIndex(DownloadData data) {
		if(data==null)
			throw new RuntimeException("can't insert null object to list");
		if(downloadQueue!=null&&downloadQueue.size()>0){
		for(int i=0;i<downloadQueue.size();i++){
			DownloadData temp=(DownloadData)downloadQueue.get(i);
			if(temp.getPackageName()!=null&&data.getPackageName()!=null&&
					!"".equals(temp.getPackageName())&&!"".equals(data.getPackageName())){
					if(temp.getPackageName().equals(data.getPackageName())){
						return i;
					}
				}
			}
		}else
			return -2;
		return -1;
	}
	
	/**
	 * Missing string extras become null. A missing requestType becomes 0, the download type.
	 */
	private DownloadData parseIntent(Intent intent){
		DownloadData data=new DownloadData();
		data.setFileName(intent.getStringExtra("fileName"));
		data.setSavePath(intent.getStringExtra("savePath"));
		LogUtil.debug(tag, "onStart() savePath="+intent.getStringExtra("savePath"));
		data.setRequestMethodName(intent.getStringExtra("requestMethodName"));
		LogUtil.debug(tag, "onStart() -- requestname :"+data.getRequestMethodName());
		data.setContent(intent.getStringExtra("content"));
		data.setRequestType(intent.getIntExtra("requestType",0));
		data.setUrl(intent.getStringExtra("url"));
		data.setRequestAction(intent.getStringExtra("requestAction"));
		data.setPackageName(intent.getStringExtra("packageName"));
		data.setDisplayName(intent.getStringExtra("displayname"));
		data.setReportUrl(intent.getStringExtra("reportUrl"));
		data.setAdUnitId(intent.getStringExtra("adunitid"));
		LogUtil.info(tag, "initProperty() -- the resporturl is:"+data.getReportUrl());
		return data;
	}
	
	/**
	 * Rebuilds a DownloadData from a message bundle for the delayed message in handleMessage2. A
	 * null message yields a DownloadData with nothing set.
	 */
	private DownloadData parseMessage(Message msg){
		DownloadData data=new DownloadData();
		if(msg!=null){
			data.setDisplayName(msg.getData().getString("appName"));
			data.setFileName(msg.getData().getString("fileName"));
			data.setPackageName(msg.getData().getString("packageName"));
			data.setRequestMethodName(msg.getData().getString("requestMethodName"));
			data.setSavePath(msg.getData().getString("savePath"));
			data.setUrl(msg.getData().getString("url"));
			data.setRequestType(msg.getData().getInt("requestType"));
			data.setRequestNum(msg.getData().getInt("requestNum"));
			data.setContent(msg.getData().getString("writecontent"));
		}
		return data;
	}

	public static String getTag() {
		return tag;
	}

	public static String getAdUnitId(DService service){
		return service.adUnitId;
	}
	
	/**
	 * When what is 0, the download failed: the message is shown, state 4 is broadcast and stored
	 * in DownloadDb, and the queue advances. When what is 1 or 2, a message with code 100028 is
	 * posted to the handler 15000 ms (15 s) later. It carries the rebuilt data and the error text.
	 */
	private void handleMessage2(int what,Message msg){
		if (what == 0) {
            Notifier.showMessage(this, msg, true);
            // The failure path needs currentData to be non-null.
            String packageName=currentData.getPackageName();
            LogUtil.error(tag, "handleMessage() -- the download apk is faile,and the packageName is:"
            		+packageName);
            sendStateBroadcast(Notifier.getFailedAction(this,currentData.getAdUnitId()),packageName,4);
            DownloadDb.getInstance(appContext).updateState(currentData.getPackageName(), 4);
            advanceQueue();

        } else if((what == 1 
        		|| what == 2)){
        	DownloadData data=parseMessage(msg);
        	Message msg2 = new Message();
            msg2.what = 100028;
            msg2.getData().putString("error", msg.getData().getString("error"));
            msg2.obj=data;
            handler.sendMessageDelayed(msg2, 15000);
        }
	}
	
	public static void dispatchMessage(DService service,int what,Message msg){		
		service.handleMessage2(what, msg);
	}
	public static void startAccessServerFor(DService service,DownloadData data,long seconds,String unitid){
		service.startAccessServer2(data, seconds,unitid);
	}
	
	
	public static void sendActionFor(DService service,String action){	
		service.sendBroadcastAction(action);
	}
	
	public static void broadcastStateFor(DService service,String action,
			String packageName,int state){	
		service.sendStateBroadcast(action, packageName, state);
	}
	
	public static void saveStateFor(DService service,String appKey, int state,Context context){
		service.saveStateInt(appKey, state, context);
	}
	private void startAccessServer2(DownloadData data,long seconds,String unitid){
		LogUtil.info(tag, "startAccessServer");
		// The value goes straight to Thread.sleep, so it is in milliseconds. 0 skips the wait.
		if(seconds!=0){
			try {
				Thread.sleep(seconds);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		AccessServerTask task=new AccessServerTask(handler,data.getUrl(),data.getRequestType(),data.getDisplayName(),data.getRequestAction(),
				data.getRequestNum(),this,unitid);

        // For a type 0 request, state 1 is broadcast on this ad unit's state action before the
        // task runs.
        if(data.getRequestType() ==0){//下载的情况
            task.markDownload();
            sendStateBroadcast(Notifier.getStateAction(appContext,unitid), data.getPackageName(), 1);
        }
        // The save path and file name are set only as a pair, and only when both are non-blank.
        if(data.getSavePath()!=null&&data.getFileName()!=null
                &&!"".equals(data.getSavePath().trim())&&!"".equals(data.getFileName().trim())){
            task.setSavePath(data.getSavePath());
            task.setFileName(data.getFileName());
        }
    	// A request method name is required. If it is null or blank, this throws before any task
    	// is started.
    	if(data.getRequestMethodName()!=null&&!"".equals(data.getRequestMethodName().trim())){
    		LogUtil.info(tag, "startAccessServer() -- the requestMethodname is:"+data.getRequestMethodName());
    		task.setRequestMethodName(data.getRequestMethodName());
		}else
			throw new RuntimeException("the request server method is null~~");
    	//写页面的情况
    	if(data.getContent()!=null&&!"".equals(data.getContent().trim())){
    		task.setContent(data.getContent());
    	}
    	// initNotification builds the Notification, manager and PendingIntent once per service
    	// instance, and every task reuses them.
    	initNotification();
		task.execute(notification, nm, intent,this);
	}
	private void sendBroadcastAction(String action){
		LogUtil.info(tag, "sendBroadCast() -- the action is:"+action);
		Intent intent=new Intent();
		if(action==null||"".equals(action.trim()))
			throw new RuntimeException("when send the broadcast to notifice download status the action is null~");
		intent.setAction(action);
		DService.this.sendBroadcast(intent);
	}

	//保存状态
	private void saveStateInt(String str,int state,Context context) {
		if(context!=null){
			// Stores the value under key str in the private "AdProperties" preferences, and
			// commit() writes it synchronously. A null context does nothing, and a null key is
			// only logged.
			SharedPreferences preferences  =  context.getSharedPreferences("AdProperties", Context.MODE_PRIVATE );
			SharedPreferences.Editor edit = preferences.edit();
			if(str!=null){
				edit.putInt(str, state);
				edit.commit();

			}
			else {
                LogUtil.error(tag, "save the data to local failed,the str is null ");
			}
		}
	}
	
	private void sendStateBroadcast(String action,String packageName,int state){
		LogUtil.info(tag, "sendBroadCast() -- action is:"+action);
		Intent intent=new Intent();
		if(action==null||"".equals(action.trim()))
			throw new RuntimeException("when send the broadcast to notifice download status the action is null~");
		intent.setAction(action);
		intent.putExtra("packageName", packageName);
		intent.putExtra("state", state);
		// Reads currentData, so this may only be called while currentData is non-null, even when
		// packageName comes from a different item.
		intent.putExtra("requestAction",currentData.getRequestAction());
		DService.this.sendBroadcast(intent);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.info(tag, "onCreate");	
		// Kept in a static field so that the static helpers and queries can reach a context once
		// the service has been created.
		appContext=this;
	}
	
	public static DownloadData getCurrentData() {
		return currentData;
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
		LogUtil.info(tag, "onDestroy");
	}
	
	public static void installSoftFor(DService services) {
		services.installApk();
	}

	public static void setAdUnitIdFor(DService service,String id){
		service.adUnitId=id;
	}

	public static void advanceQueueFor(DService service){
		service.advanceQueue();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(intent!=null){				
			String tostStr=ApkInstaller.getString(
					Locale.getDefault().getLanguage(),
					"messagedata_queen_existed");
			DownloadData data=parseIntent(intent);			
			LogUtil.info(tag, "onStart -- the data type is:"
					+data.getRequestType()+";adid is:"+data.getAdUnitId());
			// The started item then falls through below and is also added to the queue, which is
			// how advanceQueue later finds it. For example, with an empty queue a type 0 request
			// for a.b starts, findIndex returns -2, no state 2 broadcast is sent, and a.b becomes
			// entry 0.
			if(downloadQueue.size()==0&&data.getRequestType()==0){
					currentData=data;				
					startAccessServer2(data,0,data.getAdUnitId());				
					LogUtil.info(tag, "onStart() -- the curDownloadData packageName is:"+currentData.getPackageName());
				}
			if(data.getRequestType()==1||data.getRequestType()==2){
				// For types 1 and 2, the first requestFrameWork stores its ad unit id. A later
				// requestFrameWork with no id, or with the stored id after trimming, is dropped.
				// requestIsTurnOffAd always replaces the stored id. Any other action runs with
				// whatever id is stored.
				if(data.getRequestAction()!=null&&"requestFrameWork".equals(data.getRequestAction())&&adUnitId==null){
					adUnitId=intent.getStringExtra("adunitid");
				}else if(data.getRequestAction()!=null&&"requestFrameWork".equals(data.getRequestAction())){
					if(intent.getStringExtra("adunitid")==null){
						return;
					}
					else if(adUnitId!=null&&adUnitId.equals(intent.getStringExtra("adunitid").trim())){
						return;
					}
				}else if(data.getRequestAction()!=null&&"requestIsTurnOffAd".equals(data.getRequestAction())){
					adUnitId=intent.getStringExtra("adunitid");
				}
				startAccessServer2(data,0,adUnitId);
				return;
			}

			// A package name that is already queued is not added again. The localized
			// messagedata_queen_existed toast is shown instead.
			if(findIndex(data)<0){
				// When the queue is not empty, the new item has to wait, so state 2 is broadcast
				// for it.
				if(downloadQueue.size()>0){
					LogUtil.info(tag, "onStart() -- the adunitId is:"+adUnitId);
					sendStateBroadcast(Notifier.getStateAction(appContext,data.getAdUnitId()),
							data.getPackageName(),2);
				}
				downloadQueue.add(data);
				if(data.getRequestType()==0){
					// Types 1 and 2 returned above. For a type 0 request, a DB row is inserted
					// only if the package has none yet.
					DownloadDb db=DownloadDb.getInstance(this);
					DownloadData currentData=db.findByPackageName(data.getPackageName());
					if(currentData==null)
						db.insert(data);
				}
			}
			else
				Toast.makeText(this, tostStr, Toast.LENGTH_SHORT).show();	
		}
	}	
	
	/**
	 * currentData must be non-null on entry, since findIndex throws for null. After removing it,
	 * the method starts the first non-null queue entry. If the queue is empty, currentData stays
	 * null.
	 */
	private void advanceQueue(){
		int index=findIndex(currentData);
		if(index>=0)
			downloadQueue.remove(index);
		currentData=null;
		for(int i=0;i<downloadQueue.size();i++){
			DownloadData data=(DownloadData)downloadQueue.get(i);
			if(data!=null){
				currentData=data;				
				DService.this.startAccessServer2(data,0,currentData.getAdUnitId());
				return;
			}			
		}
	}
	
	private void initNotification(){
		if (notification == null) {
			notification = new Notification(getApplicationInfo().icon, "", System.currentTimeMillis());
			nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			intent = PendingIntent.getActivity(this, 0, new Intent(this,DService.class), 0);
			notification.contentIntent = intent;
		}
	}

	private void installApk(){
		// Joins savePath and fileName, so /p and a.apk give /p/a.apk. There is a 500 ms pause
		// before installing. A FileNotFoundException or an interrupt is only printed.
		String str=currentData.getSavePath()+"/"+currentData.getFileName();
		LogUtil.info(tag, "installSoft() -- str is:"+str);
		if(str!=null&&!"".equals(str.trim())){
			File file=new File(str);	
			try {
				Thread.sleep(500);
				ApkInstaller.install(file, this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns 1 for the running download, 2 for a queued one, and -1 otherwise, including for a
	 * null or blank name. Names are compared after trimming. The running item is also in the
	 * queue, but it is checked first, so it reports 1.
	 */
	public static int queryIsCurrentDownload(Context context,String packageName){
		if(packageName==null||packageName.trim().equals(""))
			return -1;
		if(currentData!=null&&packageName.trim().equals(currentData.getPackageName().trim()))
			return 1;
		if(downloadQueue!=null&&downloadQueue.size()>0){
			LogUtil.info(tag, "queryIsDownloadBy() -- the datas.size() is:"+downloadQueue.size());
			for(int i=0;i<downloadQueue.size();i++){
				DownloadData d=(DownloadData)downloadQueue.get(i);
				LogUtil.info(tag, "queryIsDownloadBy() -- the d.getPackagename() is:"+d.getPackageName());
				if(packageName.trim().equals(d.getPackageName().trim()))
					return 2;
			}
		}
		return -1;
	}
	
	//查询下载状态：-1 --没有正在下载，1 --正在下载中，2 --已加入队列，-2 --本地没有下载记录，
	//6 --有记录但文件不存在，其余为本地记录的状态
	public static int queryIsDownloadBy(Context context,String packageName){
		if(packageName==null||packageName.trim().equals(""))
			return -1;
		int status=queryIsCurrentDownload(context,packageName);
		if(status>0)
			return status;
		
		// The cache is loaded from DownloadDb only when it is empty, so later DB changes are not
		// seen until clearRubish clears it.
		if(cachedData==null||cachedData.size()==0)			
			cachedData=DownloadDb.getInstance(context).queryByState(3);
		if(cachedData==null||cachedData.size()==0)	{
			LogUtil.info(tag, "queryIsDownloadBy() -- the downloaddatas.size is 0");		
			return -2;
		}
		
		LogUtil.info(tag, "queryIsDownloadBy() -- the packageName is :"+packageName);
		for(int i=0;i<cachedData.size();i++){
			DownloadData d=(DownloadData)cachedData.get(i);
			LogUtil.info(tag, "queryIsDownloadBy() -- the data.getPackagename() is :"
					+d.getPackageName()+"; data.sivepath is:"+d.getSavePath());
			// For example, a record for a.b with save path /p and file name a.apk returns its
			// stored state if /p/a.apk exists, and 6 otherwise. A record with no save path also
			// returns 6.
			if (d.getPackageName().trim().equals(packageName.trim())) {// 包名相同，但是文件不存在要重新下载
				if (d.getSavePath() != null && d.getSavePath().length() > 0) {
					File f = new File(d.getSavePath()+"/"+d.getFileName());	
					LogUtil.debug("DownloadService",
							"DownloadService_existssssssssss="+ f.exists());
					if (f.exists()) {
						LogUtil.debug("DownloadService", "DownloadService_exists="+ f.exists());
						return d.getState();
					} else
						return 6;			
				}else{
                    return 6;
                }
            }
		}
		// When no cached record matches, this returns -1, the same value as "not downloading".
		return -1;
	}
	
	public static void clearRubish(){
		if(cachedData!=null)
			cachedData.clear();
	}
}
