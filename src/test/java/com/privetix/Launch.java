/*
 * Runs the app under Robolectric as a one-shot launcher. The custom runner loads the build config
 * for the app named by the app system property, and a stub server is started before the class. The
 * test then follows the launch intent through at most five activity hand-offs per start. It prints
 * the front screen's visible texts, saves a PNG of its decor view, and lists the log lines and
 * server requests the run produced. If no launcher activity is declared, it only lets the main
 * looper run for about two seconds and then prints the requests.
 */
package com.privetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The start command (README, "Start"): {@code mvn -q test -Dtest=Launch -Dapp=privetix} or {@code -Dapp=xifen}.
 * Starts the stand-in server, then the app as Android does (its Application, then the launcher activity), follows the
 * screens it hands over to, prints the screen in front with its visible texts and saves a picture of it under
 * target/screens/.
 */
@RunWith(Launch.AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Read once when the class loads; any value other than the second supported name selects
     * test_config.properties.
     */
    static final String APP = System.getProperty("app", "privetix");

    /** Runs as the app that -Dapp names. */
    public static class AppRunner extends RobolectricTestRunner {
        public AppRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            String name = "xifen".equals(APP) ? "test_config_xifen.properties" : "test_config.properties";
            // A missing resource would leave in null, and load would then throw instead of
            // returning empty properties.
            try (InputStream in = Launch.class.getResourceAsStream("/com/android/tools/" + name)) {
                Properties p = new Properties();
                p.load(in);
                return p;
            } catch (IOException e) {
                // Without these properties the runner cannot set the app up, so an unreadable file
                // stops the whole run.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Before the app is made, so that its start reaches the server. */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getPackageName() + " (" + app.getClass().getName() + ")");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("no launcher activity declared");
            // Twenty rounds, each of 100 ms of looper time and 100 ms of real sleep, give start-up
            // work on other threads about two seconds to reach the server.
            for (int step = 0; step < 20; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            printRequests();
            return;
        }
        Activity front = null;
        // Xifen's splash shows the ad that the start before fetched, so the app is started twice there.
        for (int start = "xifen".equals(APP) ? 2 : 1; start > 0; start--) {
            Intent next = intent;
            // Each hop builds the named activity through setup; if that activity starts another
            // one whose class can be loaded, that intent becomes the next hop, up to five hops.
            for (int hop = 0; next != null && hop < 5; hop++) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("start: " + cls.getName());
                front = Robolectric.buildActivity(cls, next).setup().get();
                next = null;
                // Waits up to 40 rounds of 500 ms looper time plus 50 ms real sleep, about 20
                // seconds of looper time, for the activity to start another one.
                for (int step = 0; step < 40 && next == null; step++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    Thread.sleep(50);
                    next = shadowOf(front).getNextStartedActivity();
                    // Intents with no component, or whose class is not on the classpath, are
                    // printed and dropped, so the chain ends at the current activity.
                    if (next != null && (next.getComponent() == null || !exists(next.getComponent().getClassName()))) {
                        System.out.println("hands over to " + next);
                        next = null;
                    }
                }
            }
        }
        // front is set by this point, because the launch intent exists and the outer loop runs at
        // least once.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("in front: " + front.getClass().getName());
        printTexts(front.getWindow().getDecorView());
        View decor = front.getWindow().getDecorView();
        // The decor view must already have a nonzero width and height, because createBitmap
        // rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the app property, so each app keeps its own picture and a rerun
        // overwrites it.
        File png = new File(dir, APP + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getPath());
        printRequests();
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void printRequests() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Skips tags produced by the test environment itself, and prints only the first line
            // of each message, so stack traces shrink to their headline.
            if (!item.tag.matches("Robolectric.*|SystemFonts|OverlayConfig|MultiDex")) {
                System.out.println("  log: " + item.tag + ": " + item.msg.split("\n")[0]);
            }
        }
        // Lists every exchange the server recorded, with method, host, path, query and form.
        for (StubServer.Exchange ex : StubServer.start().requests()) {
            System.out.println("  server: " + ex.method + " " + ex.host + ex.path + " " + ex.query + ex.form);
        }
    }

    private static void printTexts(View v) {
        // A view that is not visible hides its whole subtree, so only texts a user could see are
        // printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
