/*
 * A TextView banner that slides down from above its position, tinted by message type. It hides
 * itself one second after the 500 ms slide finishes by posting a message to its Handler.
 */
package com.privetix.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 页面下滑出现通知
 */
public class NotificationView extends TextView implements Animation.AnimationListener {

	public static final int TYPE_INFO = 1;
	public static final int TYPE_ERROR = 2;

	private static final int DELAY_HIDE_MS = 1000;
	private static final int ANIMATION_DURATION_MS = 500;
	private static final int MSG_HIDE = 0x00000101;
	private TranslateAnimation slideInAnimation;

	/**
	 * Bound to the looper of the thread that creates the view; the hide message resets the
	 * animation and sets the view GONE.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_HIDE) {
				if (slideInAnimation != null) {
					slideInAnimation.reset();
				}
				setVisibility(GONE);
			}
		}
	};

	public NotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show(int type, String text) {
		setText(text);
		// Types other than TYPE_INFO and TYPE_ERROR keep the current background.
		switch (type) {
		case TYPE_ERROR:
			setBackgroundColor(0xFFE53935);
			break;
		case TYPE_INFO:
			setBackgroundColor(0xFF64C055);
			break;
		default:
			break;
		}
		// Cancels a pending hide so a repeated show restarts the timer; the end of the new slide
		// posts a fresh one.
		if (getVisibility() == VISIBLE) {
			handler.removeMessages(MSG_HIDE);
		}
		setVisibility(VISIBLE);

		// Created once; the slide distance is the view's own height, whatever it measured when first
		// shown (a GONE view measures 0).
		if (slideInAnimation == null) {
			slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
			slideInAnimation.setAnimationListener(this);
			slideInAnimation.setDuration(ANIMATION_DURATION_MS);
		}
		startAnimation(slideInAnimation);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		handler.sendEmptyMessageDelayed(MSG_HIDE, DELAY_HIDE_MS);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
