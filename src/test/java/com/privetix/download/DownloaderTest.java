/*
 * Exercises the downloader library's DownloadService, the Downloader reached through its binder,
 * and DownloadReporter. Downloads are requested with onStart intents carrying an AppInfo. Progress
 * is read both from the tasks' states and from "download.service.broadcast" intents. The stub
 * server serves the files and can hold a route open until a latch is released. The last test sends
 * such a broadcast itself and checks that the reporter records the success and requests the
 * finishStat URL taken from the extend JSON.
 */
package com.privetix.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.chance.v4.common.DownloadReporter;
import com.chance.v4.http.HttpTask;
import com.chance.v4.model.AppInfo;
import com.privetix.android.Waits;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** The downloader library's service and the download statistics it feeds. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StubServer.start();
    }

    /**
     * Maps each download broadcast's "state" extra back to an HttpTask.State, in send order; -1 is
     * passed to fromValue when the extra is missing.
     */
    private static List<HttpTask.State> broadcastStates() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "download.service.broadcast".equals(i.getAction()))
                .map(i -> HttpTask.State.fromValue(i.getIntExtra("state", -1))).collect(Collectors.toList());
    }

    @Test
    public void serviceMovesADownloadThroughItsStates() {
        // External storage is marked mounted before the service is set up and a download is
        // requested.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        AppInfo app = new AppInfo("新版本", "com.privetix.update", "http://update.gameapp.example/app_versions/1.apk");
        service.onStart(new Intent().putExtra("download_action", DownloadService.INTENT_ACTION_DOWNLOAD)
                .putExtra("appinfo", app), 1);
        Downloader downloader = ((DownloadService.DownloadBinder) service.onBind(new Intent())).getDownloader();
        // The newest task sits at getCount() - 1; idling afterwards delivers broadcasts still
        // queued on the main looper before they are compared.
        Waits.until(() -> downloader.getTask(downloader.getCount() - 1).getState() == HttpTask.State.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly four states, once each and in this order.
        assertEquals(List.of(HttpTask.State.WAITING, HttpTask.State.STARTED, HttpTask.State.LOADING,
                HttpTask.State.SUCCESS), broadcastStates());
        // The stub is expected to serve 102400 bytes for 1.apk.
        assertEquals(102400, new File(downloader.getTask(downloader.getCount() - 1).getFilePath()).length());
        assertEquals("下载完成", DownloadReporter.getInstance().getState("com.privetix.update"));
    }

    @Test
    public void resumingWhileADownloadWaitsItsTurnFetchesItOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every /held/ request blocks on this latch, so downloads stay in flight while the resume
        // action arrives.
        CountDownLatch held = new CountDownLatch(1);
        server.route("/held/", ex -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return StubServer.Reply.bytes("application/vnd.android.package-archive", new byte[1024]);
        });
        try {
            DownloadService service = Robolectric.setupService(DownloadService.class);
            for (int i = 1; i <= 3; i++) {
                AppInfo app = new AppInfo("游戏" + i, "com.example.game" + i, "http://update.gameapp.example/held/" + i + ".apk");
                service.onStart(new Intent().putExtra("download_action", DownloadService.INTENT_ACTION_DOWNLOAD)
                        .putExtra("appinfo", app), i);
            }
            // Three downloads are requested but only two requests reach the server, so the third
            // is still waiting its turn.
            Waits.until(() -> server.requests("/held/").size() == 2);
            // A RESUME while the third waits must not start it twice; after all three succeed, the
            // 300 ms sleep gives a duplicate request time to arrive before the count of 3 is
            // checked.
            service.onStart(new Intent().putExtra("download_action", DownloadService.INTENT_ACTION_RESUME), 4);
            held.countDown();
            Downloader downloader = ((DownloadService.DownloadBinder) service.onBind(new Intent())).getDownloader();
            Waits.until(() -> IntStream.range(0, 3).allMatch(i -> downloader.getTask(i).getState() == HttpTask.State.SUCCESS));
            Thread.sleep(300);
            assertEquals(3, server.requests("/held/").size());
        } finally {
            // Counting down again in finally releases the blocked handlers even if the test fails
            // first; further countDowns on a latch already at zero do nothing.
            held.countDown();
        }
    }

    @Test
    public void statsReceiverRecordsASuccessAndItsFinishStat() {
        String stat = "http://stats.videosite.example/apps/mobileStats.php?type=9&f=finish&id=7";
        // The state is sent as SUCCESS's ordinal, and extend is a JSON object whose finishStat
        // field holds the URL the receiver is expected to request.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("download.service.broadcast")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("state", HttpTask.State.SUCCESS.ordinal()).putExtra("packageName", "com.example.game")
                .putExtra("progress", 10L).putExtra("extend", "{\"finishStat\":\"" + stat + "\"}"));
        // Idling delivers the broadcast to its receiver before the reporter's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载完成", DownloadReporter.getInstance().getState("com.example.game"));
        Waits.until(() -> server.requests("/apps/mobileStats.php").stream().anyMatch(ex -> "7".equals(ex.param("id"))));
    }
}
