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
	 * Auto-scroll period in milliseconds, used as both the first delay and the repeat period.
	 */
	int interval = 7000;
	boolean shouldSwitch = false;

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

	public void startAutoScroll() {
		try {
			shouldSwitch = true;
			// A TimerTask can be scheduled only once. A second call throws IllegalStateException,
			// which is printed here, and shouldSwitch stays true.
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
