/*
 * Pager that runs SwitchTask on a Timer every interval milliseconds, starting one interval after
 * startAutoScroll. Detaching cancels the timer. Reattaching builds a fresh Timer and task, and
 * schedules them only if auto-scroll had been started. startAutoScroll sets shouldSwitch, which
 * also has a public getter and setter.
 */
package com.privetix.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

public final class PrivetixViewPager extends ViewPager {
	Timer timer;
	TimerTask timerTask;
	/**
	 * Both the first delay and the repeat period, in milliseconds.
	 */
	int interval = 7000;
	boolean shouldSwitch = false;
	private boolean autoScrollStarted = false;
	private boolean timerCancelled = false;

	public PrivetixViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTimer();
	}

	public PrivetixViewPager(Context context) {
		super(context);
		initTimer();
	}

	private void initTimer() {
		timer = new Timer();
		timerTask = new SwitchTask(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timerCancelled) {
			timerCancelled = false;
			// A cancelled Timer cannot schedule again, and a TimerTask can be scheduled only once,
			// so both are created anew.
			initTimer();
			if (autoScrollStarted) {
				timer.schedule(timerTask, interval, interval);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops all future runs; the flag tells onAttachedToWindow to rebuild the
		// timer.
		timer.cancel();
		timerCancelled = true;
		super.onDetachedFromWindow();
	}

	public void startAutoScroll() {
		try {
			shouldSwitch = true;
			autoScrollStarted = true;
			// Scheduling the same task a second time throws IllegalStateException, which is caught
			// and printed here.
			timer.schedule(timerTask, interval, interval);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isShouldSwitch() {
		return shouldSwitch;
	}

	public void setShouldSwitch(boolean shouldSwitch) {
		this.shouldSwitch = shouldSwitch;
	}
}
