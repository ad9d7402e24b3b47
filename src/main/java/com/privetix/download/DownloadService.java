/*
 * Background service that owns one Downloader and acts on start requests carrying a
 * download_action extra: start an APK download, pause all or resume all. Bound clients reach the
 * same Downloader through DownloadBinder. onCreate creates the Downloader and registers a
 * package-install receiver. onDestroy stops and saves all tasks, clears the Downloader, cancels
 * the notification and unregisters the receiver. A single notification summarizes active
 * downloads, and the receiver deletes a downloaded APK once its package has been installed.
 */
package com.privetix.download;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.privetix.download.activity.DownloadManagerActivity;
import com.privetix.downloader.R;
import com.chance.v4.db.DownloadDbException;
import com.chance.v4.debug.ErrorLog;
import com.chance.v4.http.HttpTask;
import com.chance.v4.model.AppInfo;
import com.chance.v4.model.DownloadTask;
import com.chance.v4.util.DownloadLog;
import com.chance.v4.util.DownloadUtils;

import java.util.List;

/**
 * 用于进行下载业务处理的服务。
 */
public class DownloadService extends Service {

  private Downloader downloader;

  private Notification notification;
  /**
   * Fixed id, so every show and cancel acts on the same single notification entry.
   */
  private int notificationId = 10101;

  private PackageAddedReceiver packageReceiver;

  public static final String INTENT_ACTION_INIT = "init";
  public static final String INTENT_ACTION_DOWNLOAD = "download";
  public static final String INTENT_ACTION_PAUSE = "download_pause";
  public static final String INTENT_ACTION_RESUME = "download_resume";

  private DownloadBinder binder = new DownloadBinder();

  public class DownloadBinder extends Binder {

    /**
     * Returns null once onDestroy has run.
     */
    public Downloader getDownloader() {
      return downloader;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return this.binder;

  }

  @Override
  public void onCreate() {
    System.out.println("oncreate");
    // A Downloader is built only if none exists yet. downloadListener comes from a field
    // initializer, so it is already set when attached here.
    if (downloader == null) {
      downloader = new Downloader(getApplicationContext());
      downloader.setDownloadListener(downloadListener);
    }
    registerPackageReceiver();
    super.onCreate();
  }

  @Override
  public void onStart(Intent intent, int startId) {
    handleStartIntent(intent);
    super.onStart(intent, startId);
  }

  /**
   * Nothing happens when the service is already destroyed, when the intent or its extras are
   * missing, or when the action is unknown. The init action is accepted but does nothing beyond
   * starting the service.
   */
  public void handleStartIntent(Intent intent) {
    if (downloader != null && intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        String action = bundle.getString("download_action");

        if (INTENT_ACTION_INIT.equals(action)) {
          // nothing to do for init
        } else if (INTENT_ACTION_DOWNLOAD.equals(action)) {
          AppInfo appinfo = (AppInfo) bundle.getParcelable("appinfo");

          // An empty storage path means no download starts; the user only sees a toast.
          String downloadDir = DownloadUtils.getStoragePath(this);
          if (TextUtils.isEmpty(downloadDir)) {
            Toast.makeText(this, "sd卡不存在,下载失败", Toast.LENGTH_SHORT).show();
          } else {
            try {
              // The file name joins the directory, the app name and the current millisecond count.
              // For example, directory /sdcard/dl, name Foo and count 12345 give
              // /sdcard/dl/Foo12345.apk. Database failures are only printed.
              downloader.addDownload(appinfo, downloadDir + "/" + appinfo.getName() + System.currentTimeMillis() + ".apk",
                  true, false, null);
            } catch (DownloadDbException e) {
              e.printStackTrace();
            }
          }
        } else if (INTENT_ACTION_PAUSE.equals(action)) {
          if (downloader != null) {
            downloader.pauseAll();
          }
        } else if (INTENT_ACTION_RESUME.equals(action)) {
          if (downloader != null) {
            downloader.resumeAll();
          }
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    if (downloader != null) {
      try {
        // Stops all tasks, then saves them. A DownloadDbException from either call is logged, and
        // one from stopAll skips saveAll. The Downloader is cleared regardless, so isAlive returns
        // false afterwards.
        downloader.stopAll();
        downloader.saveAll();
      } catch (DownloadDbException e) {
        ErrorLog.error(e.getMessage(), e);
      }
      downloader = null;
    }
    // Cancelled only if this instance ever built a notification.
    if (notification != null) {
      NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      nm.cancel(notificationId);
    }
    unregisterPackageReceiver();
    super.onDestroy();
  }

  /**
   * Determine whether service is running.
   * 
   * @param context
   * @return true if service is running
   */
  public static boolean isServiceRunning(Context context) {
    // Scans every running service and matches by fully qualified class name; a null or empty list
    // returns false.
    boolean isRunning = false;
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
    if (services == null || services.size() == 0) {
      return false;
    }
    for (int i = 0; i < services.size(); i++) {
      if (services.get(i).service.getClassName().equals(DownloadService.class.getName())) {
        isRunning = true;
        break;
      }
    }

    return isRunning;
  }

  /**
   * Created during field initialization, before onCreate hands it to the Downloader.
   */
  private Downloader.Listener downloadListener = new ServiceDownloadListener(this);

  /** False once the service has been destroyed. */
  final boolean isAlive() {
    return downloader != null;
  }

  /**
   * Reads downloader directly, so it may only run while isAlive is true.
   */
  final void updateNotification() {
    String downloadingTasks = "";
    String message = "";

    int count = 0;

    for (int index = 0; index < downloader.getCount(); index++) {
      DownloadTask task = downloader.getTask(index);

      HttpTask.State taskState = task.getState();

      // Tasks in WAITING, LOADING or STARTED count as active. Every active name is appended with a
      // 、 separator, and message keeps only the last active one.
      if (taskState == HttpTask.State.WAITING || taskState == HttpTask.State.LOADING || taskState == HttpTask.State.STARTED) {
        count++;
        downloadingTasks += task.getName() + "、";
        message = "正在下载：" + task.getName();
      }

    }

    // Example: with task A LOADING, task B in another state and task C WAITING, count is 2 and the
    // list is A、C、. Cutting the trailing separator leaves the text A、C, shown under the title
    // 2个任务正在进行. With nothing active the notification is cancelled, but the object is kept for
    // reuse.
    if (count == 0) {
      if (notification != null) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
      }
    } else if (count == 1) {
      showNotification(notificationId, message, "点击查看");
    } else {
      String contentTitle = count + "个任务正在进行";
      String contentText = downloadingTasks.substring(0, downloadingTasks.lastIndexOf("、"));
      showNotification(notificationId, contentTitle, contentText);
    }

  }

  /**
   * Creates the base Notification once, with the app's icon or a fallback and FLAG_NO_CLEAR. Every
   * call then rebuilds it with the new texts and a tap intent that opens DownloadManagerActivity.
   * The rebuilt object replaces the field, so the next call starts from it.
   */
  private void showNotification(int id, String contentTitle, String contentText) {
    if (notification == null) {
      notification = new Notification();
      ApplicationInfo appInfo = DownloadUtils.getAppInfo(this);
      if (appInfo != null) {
        notification.icon = appInfo.icon;
      } else {
        notification.icon = R.drawable.download_default_icon;
      }
      notification.flags = Notification.FLAG_NO_CLEAR;
    }
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
        new Intent(this, DownloadManagerActivity.class), PendingIntent.FLAG_IMMUTABLE);
    notification.tickerText = contentTitle;
    notification = Notification.Builder.recoverBuilder(DownloadService.this, notification)
        .setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    mNotificationManager.notify(id, notification);
  }

  private void registerPackageReceiver() {
    packageReceiver = new PackageAddedReceiver();
    IntentFilter intentFilter = new IntentFilter();
    // The package data scheme is needed because install broadcasts carry a package: URI, and a
    // filter without a matching scheme would not match them.
    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    intentFilter.addDataScheme("package");
    if (packageReceiver == null) {
      packageReceiver = new PackageAddedReceiver();
    }
    registerReceiver(packageReceiver, intentFilter);
  }

  private void unregisterPackageReceiver() {
    if (packageReceiver != null) {
      // Unregister errors are swallowed and the field is cleared, so a second call does nothing.
      try {
        unregisterReceiver(packageReceiver);
      } catch (Exception ex) {
      }
      packageReceiver = null;
    }
  }

  /**
   * Receiver for all download package install event
   */
  private class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      DownloadLog.log("收到安装完成广播：" + intent.getAction());
      // Ignores other actions, broadcasts without data, and broadcasts that arrive after the
      // service's Downloader was cleared.
      if (intent == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
          || downloader == null || intent.getData() == null)
        return;

      // For a data URI package:com.example.app, the scheme-specific part is com.example.app.
      String packageName = intent.getData().getSchemeSpecificPart();
      if (TextUtils.isEmpty(packageName))
        return;

      // Only the first task whose package name matches is handled: its APK is deleted, the user is
      // told, and the task is marked INSTALLED.
      for (int i = 0; i < downloader.getCount(); i++) {
        DownloadTask task = downloader.getTask(i);
        if (task == null || !packageName.equals(task.getPackageName())) {
          continue;
        }

        DownloadLog.log("删除apk包：" + task.getPackageName() + "->" + task.getFilePath());
        DownloadUtils.deleteFile(task.getFilePath());
        Toast.makeText(context, "已删除安装包，更省空间", Toast.LENGTH_SHORT).show();
        task.setStatus(Downloader.DownloadStatus.INSTALLED);
        break;
      }
    }
  }

}
