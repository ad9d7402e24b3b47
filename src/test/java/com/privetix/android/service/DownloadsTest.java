/*
 * Drives the app's APK downloads under Robolectric against a local stub server. The update service
 * writes the whole file and starts an installer intent. Web-page downloads start through
 * AppUtil.downloadApk and are then paused, resumed or cancelled by DownloadActionService intents,
 * which carry the DownloadInfo read back from the download's notification. Tests share static
 * state on PrivetixApplication (downloadDir, downloadTasks, downloadNotifications), so helpers set
 * downloadDir before building a DownloadInfo or starting a download. Overriding
 * ShadowPausedAsyncTask's executor collects AsyncTask work into a list, so a test decides when
 * each step of a download runs.
 */
package com.privetix.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.privetix.android.R;
import com.privetix.android.apkdownload.DownloadDialogActivity;

import com.chance.v4.net.HttpClient2;
import com.chance.v4.util.AppUtil;
import com.privetix.android.Waits;
import com.privetix.android.apkdownload.DownloadInfo;
import com.privetix.android.apkdownload.DownloadTask;
import com.privetix.android.base.PrivetixApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/** APK downloads: the update download, and the web pages' downloads with their notification's pause, resume and cancel. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The tests rely on the stub server answering this URL; the update test expects a 204800-byte
     * body from it.
     */
    private static final String APK = "http://update.gameapp.example/app_versions/2.apk";
    private static StubServer server;

    /**
     * Starts the stub server once for the class; the stored handle is read later to check the
     * Range header of resumed requests.
     */
    @BeforeClass
    public static void server() {
        server = StubServer.start();
    }

    /**
     * Pops the next activity intent the application started, or null when none is left; each call
     * consumes one.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void updateDownloadCompletesAndOpensTheInstaller() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        // onHandleIntent is called directly rather than through startService, and the file is
        // checked right after it returns and the main looper is idled.
        DownloadFileService service = Robolectric.setupService(DownloadFileService.class);
        service.onHandleIntent(new Intent().putExtra("fileName", "Privetix.apk").putExtra("fileUrl", APK)
                .putExtra("filePath", dir.getAbsolutePath()));
        service.onDestroy();
        // Idling the main looper lets posted work run before the installer intent is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        File apk = new File(dir, "Privetix.apk");
        assertEquals(204800, apk.length());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only one activity is started: a second nextStarted() finds nothing.
        assertNull(nextStarted());
    }

    /**
     * Builds a DownloadInfo without starting a download; downloadDir is set first so its file
     * lands under the cache directory.
     */
    private static DownloadInfo info(String id, int notifyId) {
        PrivetixApplication.downloadDir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        return new DownloadInfo(id, "新版本", APK, "app-" + id, notifyId);
    }

    /**
     * Hands the action intent straight to onHandleIntent of a freshly set-up
     * DownloadActionService.
     */
    private static void action(String action, DownloadInfo info) {
        Robolectric.setupService(DownloadActionService.class)
                .onHandleIntent(new Intent(action).putExtra("info", info));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Starts a download as the web pages do, its work held until the test runs it; the info its notification shows. */
    private static DownloadInfo started(String apk, String file, List<Runnable> held) {
        PrivetixApplication.downloadDir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        // Every AsyncTask execution is appended to held instead of run, so the caller runs them
        // one at a time with held.remove(0).run().
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        AppUtil.downloadApk(RuntimeEnvironment.getApplication(), apk, file + ".apk", "com.privetix.update");
        // The notification registered under the URL must also be one the NotificationManager is
        // showing; its contentIntent carries the DownloadInfo that the actions need.
        Notification shown = PrivetixApplication.downloadNotifications.get(apk);
        assertTrue(shadowOf(notifications()).getAllNotifications().contains(shown));
        return (DownloadInfo) shadowOf(shown.contentIntent).getSavedIntent().getSerializableExtra("info");
    }

    @Test
    public void pausedDownloadGoesOnFromItsPartialFile() throws Exception {
        List<Runnable> held = new ArrayList<>();
        DownloadInfo info = started(APK, "app-resume", held);
        // The first NOT_CANCEL on a running download moves its task state to 2 and broadcasts a
        // play icon for the notification.
        action("DOWNLOAD_NOT_CANCEL", info);
        assertEquals(2, PrivetixApplication.downloadTasks.get(APK).state);
        // reduce keeps the last matching broadcast, so earlier icon updates are ignored.
        Intent icon = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.privetix.android.receiver.PrivetixDownloadReceiver".equals(i.getAction()))
                .reduce((a, b) -> b).get();
        assertEquals(android.R.drawable.ic_media_play, icon.getIntExtra("drawable_id", 0));

        // The full body is fetched, then its first 1000 bytes are written where the download saves
        // its file.
        byte[] whole = HttpClient2.fetch("GET", APK, null);
        File apk = new File(PrivetixApplication.downloadDir + "app-resume.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(whole, 0, 1000);
        }
        // Running the first held task at this point leaves the file at 1000 bytes; the second
        // NOT_CANCEL queues another task, which then completes the download.
        held.remove(0).run();
        assertEquals(1000, apk.length());
        action("DOWNLOAD_NOT_CANCEL", info);
        held.remove(0).run();
        // The task leaves downloadTasks when finished; the file then equals the whole body, and
        // the last ranged request asked for the rest as "bytes=1000-".
        Waits.until(() -> !PrivetixApplication.downloadTasks.containsKey(APK));
        assertTrue(Arrays.equals(whole, Files.readAllBytes(apk.toPath())));
        assertEquals("bytes=1000-", server.requests("/app_versions/2.apk").stream()
                .filter(ex -> ex.headers.containsKey("Range")).reduce((a, b) -> b).get().headers.get("Range").get(0));
        assertEquals(apk.getAbsolutePath(), nextStarted().getData().getPath());
    }

    @Test
    public void cancelDropsTheNotificationAndThePartialFile() throws Exception {
        // A URL other than APK keeps this test's task and notification apart from those the resume
        // test registers under APK in the shared maps.
        String other = "http://update.gameapp.example/app_versions/1.apk";
        // The held tasks are never run, so nothing is fetched; the 100-byte file is what the
        // cancel must delete.
        DownloadInfo info = started(other, "app-cancel", new ArrayList<>());
        File apk = new File(PrivetixApplication.downloadDir + "app-cancel.apk");
        Files.write(apk.toPath(), new byte[100]);
        action("DOWNLOAD_CANCEL", info);
        assertFalse(apk.exists());
        assertNull(shadowOf(notifications()).getNotification(info.getNotificationId()));
        assertFalse(PrivetixApplication.downloadTasks.containsKey(other));
    }

    @Test
    public void dialogPausesTheDownloadAndThenOffersToContinue() {
        // The task is registered by hand under the id "dialog" and never executed, so the dialog
        // acts on an idle DownloadTask.
        DownloadInfo info = info("dialog", 503);
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), info);
        PrivetixApplication.downloadTasks.put("dialog", task);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DownloadDialogActivity.class).putExtra("info", info);
        DownloadDialogActivity dialog = Robolectric.buildActivity(DownloadDialogActivity.class, open).setup().get();
        Button pause = (Button) dialog.findViewById(R.id.apk_download_dialog_pause);
        assertEquals("暂停", pause.getText().toString());
        // Clicking pause sets state 2 and finishes the dialog; a second dialog built from the same
        // intent then shows a different label on the same button.
        pause.performClick();
        assertEquals(2, task.state);
        assertTrue(dialog.isFinishing());
        DownloadDialogActivity again = Robolectric.buildActivity(DownloadDialogActivity.class, open).setup().get();
        assertEquals("继续", ((Button) again.findViewById(R.id.apk_download_dialog_pause)).getText().toString());
    }
}
