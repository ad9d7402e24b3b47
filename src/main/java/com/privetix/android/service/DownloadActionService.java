/*
 * Handles cancel, pause, continue and toggle requests for an APK download, each arriving as an
 * intent whose action names the request and whose "info" extra carries the DownloadInfo. The
 * download id finds the DownloadTask in PrivetixApplication.downloadTasks, and nothing happens
 * unless that task exists and the action is non-empty. Requests run one at a time on the
 * IntentService worker thread. A resume puts a fresh DownloadTask into the shared map rather than
 * restarting the old one, and the toggle action also broadcasts the new icon to
 * PrivetixDownloadReceiver.
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.privetix.android.apkdownload.DownloadInfo;
import com.privetix.android.apkdownload.DownloadManager;
import com.privetix.android.apkdownload.DownloadTask;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.util.Logger;

import java.io.File;
import java.io.IOException;

public class DownloadActionService extends IntentService {

    String tag = "DownloadActionService";

    public DownloadActionService() {
        super("LoginService");
    }

    /**
     * Both the download directory and the file are resolved to canonical paths, so ".." segments
     * and symlinks are settled before the prefix test. The separator is appended so that
     * /sdcard/dl2/a.apk does not pass for the base /sdcard/dl. Any IOException counts as outside,
     * which keeps the file from being deleted.
     */
    private static boolean isInDownloadDir(File file) {
        try {
            String base = new File(String.valueOf(PrivetixApplication.downloadDir)).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("info");
        if (info != null) {
            String key = info.getDownloadId();
            DownloadTask task = PrivetixApplication.downloadTasks.get(key);
            if (task != null) {
                String action = intent.getAction();
                Logger.log(tag, "action == " + action);
                if (!TextUtils.isEmpty(action)) {
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    int mProgressD = info.getNotificationId();

                    // Cancel sets the old task's state to 3 before anything is removed. It then
                    // clears the notification, the partial APK and this id's entries in the task
                    // map, the application's download list, DownloadManager and the notification
                    // map.
                    if ("DOWNLOAD_CANCEL".equals(action)) {
                        task.state = 3;
                        manager.cancel(mProgressD);

                        // The path is downloadDir, the file name and ".apk" joined without a
                        // separator. The canonical check below keeps a file name containing ".."
                        // from deleting anything outside the download directory.
                        File apkFile = new File(PrivetixApplication.downloadDir + info.getFileName() + ".apk");
                        if (apkFile.exists() && isInDownloadDir(apkFile)) {
                            apkFile.delete();
                        }
                        PrivetixApplication.downloadTasks.remove(key);
                        PrivetixApplication.removeDownloadTask(key);
                        DownloadManager.getInstance(DownloadActionService.this).deleteDownload(key);
                        PrivetixApplication.downloadNotifications.remove(key);
                    } else if ("DOWNLOAD_CONTINUE".equals(action)) {
                        // A task in state 2 is not resumed in place. Info is marked
                        // APK_DOWNLOAD_PAUSE, and a new DownloadTask replaces the old one in the
                        // map before it starts, so later lookups by this id reach the running
                        // task.
                        if (task.state == 2) {
                            info.setState("APK_DOWNLOAD_PAUSE");
                            DownloadTask task2 = new DownloadTask(DownloadActionService.this, info);
                            PrivetixApplication.downloadTasks.put(key, task2);
                            // From API 11 the task goes to the thread pool, so it runs alongside
                            // other AsyncTasks instead of on the default serial executor.
                            // Build.VERSION.SDK is a string and is parsed here.
                            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                                task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
                            } else {
                                task2.execute(info);
                            }
                        } else {
                            // For any other state the task now in the map is set to state 2; if
                            // the map holds no task for this id, only the notification is removed.
                            DownloadTask task2 = PrivetixApplication.downloadTasks.get(key);
                            Log.i("暂停时的info：", info.toString());
                            if (task2 != null) {
                                task2.state = 2;
                            } else {
                                manager.cancel(mProgressD);
                            }
                        }

                    } else if ("DOWNLOAD_PAUSE".equals(action)) {
                        // This takes the same two paths as the continue action: a task in state 2
                        // is replaced and started, and any other is set to state 2.
                        if (task.state == 2) {
                            info.setState("APK_DOWNLOAD_PAUSE");
                            DownloadTask task2 = new DownloadTask(DownloadActionService.this, info);
                            PrivetixApplication.downloadTasks.put(key, task2);
                            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                                task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
                            } else {
                                task2.execute(info);
                            }
                        } else {
                            DownloadTask task2 = PrivetixApplication.downloadTasks.get(key);
                            Log.i("暂停时的info：", info.toString());
                            if (task2 != null) {
                                task2.state = 2;
                            } else {
                                manager.cancel(mProgressD);
                            }
                        }

                    } else if ("DOWNLOAD_NOT_CANCEL".equals(action)) {

                        // Toggle form: after resuming or pausing, the icon for the new state
                        // (pause after resume, play after pause) is sent to PrivetixDownloadReceiver.
                        if (task.state == 2) {
                            info.setState("APK_DOWNLOAD_PAUSE");
                            DownloadTask task2 = new DownloadTask(DownloadActionService.this, info);
                            PrivetixApplication.downloadTasks.put(key, task2);
                            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                                task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
                            } else {
                                task2.execute(info);
                            }

                            // setPackage limits the broadcast to this app, and the key lets the
                            // receiver find the matching notification and show the pause icon.
                            Intent notificationIntent = new Intent("com.privetix.android.receiver.PrivetixDownloadReceiver");
                            notificationIntent.putExtra("drawable_id", android.R.drawable.ic_media_pause);
                            notificationIntent.putExtra("notificationKey", key);
                            notificationIntent.setPackage(getPackageName());
                            sendBroadcast(notificationIntent);
                        } else {
                            DownloadTask task2 = PrivetixApplication.downloadTasks.get(key);
                            Log.i("暂停时的info：", info.toString());
                            if (task2 != null) {
                                task2.state = 2;
                            } else {
                                manager.cancel(mProgressD);
                            }

                            // The play icon is sent here, even when no task was left to set to
                            // state 2.
                            Intent notificationIntent = new Intent("com.privetix.android.receiver.PrivetixDownloadReceiver");
                            notificationIntent.putExtra("drawable_id", android.R.drawable.ic_media_play);
                            notificationIntent.putExtra("notificationKey", key);
                            notificationIntent.setPackage(getPackageName());
                            sendBroadcast(notificationIntent);
                        }

                    }
                }

            }

        }

    }
}
