/*
 * Checks, under Robolectric, what showing the game center in an activity's layout does. It must
 * load both the portrait and landscape backgrounds and add a WebView whose first page is the game
 * wall in phone mode. That WebView must carry a JavaScript bridge whose game info reports the
 * app's package name and the network type. An active Wi-Fi connection is faked first, so the
 * bridge has a connected network to describe.
 */
package com.dalretec.html.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CocosUnionGameCenterTest {
    @Test
    public void showsTheGameWallWithItsLoadingBackgroundAndBridgeFromTheFirstPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        // The type name is written straight into the field; the check at the end expects the
        // bridge to report this network as lowercase wifi.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        CocosUnionGameCenter.getInstance().show(container);
        // Runs every task posted to the main looper, so work that show schedules has finished
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(CocosUnionGameCenter.getInstance().getBackground(CocosUnionGameCenter.PORTRAIT));
        assertNotNull(CocosUnionGameCenter.getInstance().getBackground(CocosUnionGameCenter.LANDSPACE));
        // The web view is taken as the container's last child, so show is expected to add it after
        // any other views it puts there.
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        String url = shadowOf(web).getLastLoadedUrl();
        // The url is passed as the assertion message, so a failure prints the address that was
        // actually loaded.
        assertTrue(url, url.startsWith("http://h5.gamewall.example/wall/index.php?cid="));
        assertTrue(url, url.contains("&mode=phone"));
        DalreTecWebInterface bridge = (DalreTecWebInterface) shadowOf(web).getJavascriptInterface("DalreTecWebInterface");
        JSONObject info = new JSONObject(bridge.getGameInfo());
        assertEquals(activity.getPackageName(), info.getString("AppPkgName"));
        assertEquals("wifi", info.getString("DeviceNetwork"));
    }
}
