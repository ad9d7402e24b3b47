/*
 * Splash screen that shows a bundled image and swallows all touches plus back, home and menu key
 * presses. After 2000 ms it asks SplashAdController to load an ad. When the ad shows, the window
 * goes fullscreen and the image is hidden; when the ad is dismissed, MainActivity starts and the
 * splash finishes. Pause, resume and destroy are forwarded to the controller, and destroy also
 * cancels the pending ad load.
 */
package com.privetix.xifenapp.show.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privetix.xifenapp.R;
import com.privetix.xifenapp.ad.SplashAdController;
import com.privetix.xifenapp.show.activity.base.XifenBaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class XifenSplashActivity extends XifenBaseActivity {
    private ImageView splashImage;
    private SplashAdController adManager;
    private boolean isFirstLaunch = false;
    private Runnable showAdRunnable;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splas);
        splashImage = (ImageView) findViewById(R.id.iv_splas);
        // The image is decoded through decodeBitmap with purgeable options instead of being set as
        // a resource directly.
        splashImage.setImageBitmap(decodeBitmap(this, R.drawable.splash_cf));
        initAd();
        showAdRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("mPrivetixStartAdHandle", "shouldShowAd");
                adManager.loadSplashAd();
            }
        };
        handler = new Handler();
        // initAd has already created adManager, so the delayed runnable can call it safely;
        // onDestroy removes the runnable if it has not fired yet.
        handler.postDelayed(showAdRunnable, 2000);
    }

    private void initAd() {
        int nCurrentAppVersion = 0;
        // Reads versionCode from preferences named after the package; when no value is stored the
        // default 0 marks this as a first launch.
        nCurrentAppVersion = getSharedPreferences(this.getPackageName(), 0).getInt("versionCode", 0);
        if (nCurrentAppVersion == 0) {
            isFirstLaunch = true;
        } else {
            isFirstLaunch = false;
        }
        adManager = new SplashAdController(this);
        adManager.bindContainer((ViewGroup) findViewById(R.id.ad_root));
        adManager.setAdListener2(new SplashAdController.SplashAdListener() {
            @Override
            public void onAdDismissed() {
                Log.e("AdListen", "onFinish");
                // Ad dismissal is the path that moves on to MainActivity, since this screen blocks
                // back and touch input.
                startActivity(new Intent(XifenSplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdShown() {
                Log.e("AdListen", "onStart");
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                splashImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @param resId 为图片id
     */
    public static Bitmap decodeBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;// 同时设置才会有效
        options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        // The stream is closed in finally even if decoding throws, and close errors are ignored.
        // decodeStream returns null for data it cannot decode.
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    /**
     * 屏蔽屏幕和功能按键
     */
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true consumes every touch event that reaches the activity.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these key codes stops the default handling; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The ad is paused before the superclass pause, and resumed only after the superclass
        // resume.
        adManager.pauseAd();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resumeAd();
    }

    @Override
    protected void onDestroy() {
        adManager.destroyAd();
        super.onDestroy();
        // Cancels the delayed load so loadSplashAd cannot run after destroyAd if the activity
        // closes within the first 2000 ms.
        if (handler != null) {
            handler.removeCallbacks(showAdRunnable);
        }
    }

}
