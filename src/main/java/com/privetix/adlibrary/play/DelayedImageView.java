/*
 * Shows one ad image in an ImageView for a fixed delay and reports the start and end of that delay
 * through ImageDelayCallback. onViewClick shows a cached bitmap, or, if there is none, loads it
 * through the AppManager image loader and shows it when the load completes. onAdClose pauses the
 * timer by saving the time left, and the next show resumes from that remainder. The end of the
 * delay is a Handler message posted with sendEmptyMessageDelayed; onAdFinished cancels it and
 * recycles the bitmap.
 */
package com.privetix.adlibrary.play;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.privetix.adlibrary.listener.AdViewListener;
import com.privetix.base.app.AppManager;
import com.privetix.adlibrary.listener.ImageLoadListener;
import com.privetix.base.log.AdLogger;

/**
 * class desc: 带计时器的图片控制
 */
public class DelayedImageView implements AdViewListener {
	// 回调接口
	public interface ImageDelayCallback{
		void onDelayStart();

		void onDelayEnd();
	}
	
	private boolean loading = false; // 是否请求图片中
	private boolean pendingShow = false; // 是否等待显示，图片下载成功自动显示
	
	private Bitmap bitmap;
	private int delayMillis = 2000; // 延时毫秒数
	/**
	 * Zero means no delay is in progress, so the next show starts a full delay; otherwise it holds
	 * the milliseconds still owed from a delay paused by onAdClose.
	 */
	private long remainingDelay = 0; // 剩余时间毫秒数
	/**
	 * Backdated on resume, so that now minus startTime counts all the time already shown across
	 * pauses.
	 */
	private long startTime = 0;

	private Handler handler;
	private String imageUrl;
	private ImageView imageView;
	private ImageDelayCallback callback;
	
	private Object tag; // 标签
	private int width;
	private int height;	

	public DelayedImageView(String imageUrl, ImageView imageView, int delayMillis) {
		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.delayMillis = delayMillis;
		initHandler();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		if (handler == null) {
			// Any message ends the delay. With a callback set, remainingDelay returns to 0 so the
			// next show starts a fresh delay, and leftover messages are cleared.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (callback != null)
					{
						remainingDelay = 0;
						callback.onDelayEnd();
					}

					AdLogger.log();
					handler.removeCallbacksAndMessages(null);
				};
			};
		}
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * 显示图片并开始计时，图片未加载时先加载
	 */
	@Override
	public void onViewClick(View view) {
		AdLogger.log();

		imageView = (ImageView) view;
		if (imageView != null) {
			// A missing or recycled bitmap defers the show to onLoadingComplete through
			// pendingShow.
			if (bitmap == null || bitmap.isRecycled()) {
				pendingShow = true;
				if (!loading) {
					loadImage();
				}
			} else {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(bitmap);
				
				handler.removeCallbacksAndMessages(null);
				if (remainingDelay == 0)
				{
					startTime = System.currentTimeMillis();
					remainingDelay = delayMillis;
					if (callback != null)
					{
						callback.onDelayStart();
					}
				}
				else
				{
					// Example with delayMillis 2000: closing after 1500 ms leaves 500. Reopening
					// backdates startTime by 1500 and posts the end after 500 ms, and closing
					// again 200 ms later computes an interval of 1700 and saves 300.
					startTime = System.currentTimeMillis() - (delayMillis - remainingDelay);
				}
				handler.sendEmptyMessageDelayed(0, remainingDelay);
			}
		}
	}

	public void setCallback(ImageDelayCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * 异步方式加载图片
	 */
	public void loadImage() {
		if (!loading) {
			AppManager.getInstance().getImageLoader().loadImage(imageUrl, new ImageLoadListener() {
				@Override
				public void onLoadingStarted(final String imageUri, View view) {
					AdLogger.log(imageUri);

					// The loading guard takes effect only once the loader reports the start.
					loading = true;
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading = false;

					AdLogger.log();
					bitmap = loadedImage;
					if (pendingShow) {
						pendingShow = false;

						if (imageView != null 
								&& bitmap != null 
									&& !bitmap.isRecycled()) {
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageBitmap(bitmap);
						
							handler.removeCallbacksAndMessages(null);
							if (remainingDelay == 0)
							{
								startTime = System.currentTimeMillis();
								remainingDelay = delayMillis;
								if (callback != null)
								{
									callback.onDelayStart();
								}
							}
							else
							{
								startTime = System.currentTimeMillis() - (delayMillis - remainingDelay);
							}
							// This path resumes a saved remainder, like the direct show path.
							handler.sendEmptyMessageDelayed(0, remainingDelay);
						}
					}
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, String failReason) {
					loading = false;
					// A pending show whose image fails to load ends the delay at once, so the
					// callback still receives onDelayEnd.
					if (pendingShow && callback != null)
					{
						remainingDelay = 0;
						callback.onDelayEnd();
					}
					AdLogger.log(failReason);
				}				
			});
		}
	}

	@Override
	public void onAdClose() {
		AdLogger.log();
		
		// Nothing is saved once the delay has run out. Closing before any show measures from
		// startTime 0, which gives an interval far above delayMillis, so nothing is saved then
		// either.
		long cur = System.currentTimeMillis();
		long interval = cur - startTime;
		if (interval < delayMillis)
		{
			handler.removeCallbacksAndMessages(null);
			remainingDelay = delayMillis - interval;
		}
	}
	
	@Override
	public void onAdFinished() {
		// Cancels any pending delay end and recycles the bitmap, so a later onViewClick loads the
		// image again.
		if (handler != null)
		{
			handler.removeCallbacksAndMessages(null);
		}
		
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
			bitmap =null;
		}
		
		loading = false;
		tag = null;
	}

}
