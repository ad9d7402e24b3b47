package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privetix.android.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The credits store's bar as a finger meets it, its texts at their real widths (native graphics, a sandbox of its
 * own, so this class starts no stand-in server): with the balance failed, back and retry each take their own taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditsStoreBarTest {
    /** A tap where the view shows: whatever lies on top there takes it. */
    private static void touch(View bar, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = bar.findViewById(id);
        int[] in = new int[2], of = new int[2];
        view.getLocationInWindow(in);
        bar.getLocationInWindow(of);
        float x = in[0] - of[0] + view.getWidth() / 2f, y = in[1] - of[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAndTheBalancesRetryEachTakeTheirTaps() {
        CreditsStoreActivity store = Robolectric.buildActivity(CreditsStoreActivity.class).setup().get();
        View bar = store.getSupportActionBar().getCustomView();
        // What a failed balance shows (the balance's own failure is CreditsTest's).
        ((TextView) bar.findViewById(R.id.tv_score)).setText("网络连接失败");
        bar.findViewById(R.id.btn_retry_points).setVisibility(View.VISIBLE);
        touch(bar, R.id.ibtn_back);
        assertTrue(store.isFinishing());
        touch(bar, R.id.btn_retry_points);
        assertEquals(View.GONE, bar.findViewById(R.id.btn_retry_points).getVisibility());
    }
}
