/*
 * Task row that inflates its layout and styles its entry button from two static
 * PrivetixApplication fields: appId chooses the background and screenWidth sets the width. init
 * applies the background and width before any setter runs, then hides the progress label, so both
 * fields must be set before the view is built. Setters for name and progress ignore null and keep
 * the earlier text. The click listener is applied to the button only when it is non-null.
 */
package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;

/**
 * Task row with a name, a progress label and an entry button whose look depends on
 * PrivetixApplication.appId.
 */
public final class AppAdView extends LinearLayout {
	Button taskEntryButton;
	TextView taskNameView;
	TextView taskProgressView;
	RelativeLayout infoLayout;

	OnClickListener doTaskListener;

	int taskState;
	String taskName;
	String taskProgress;

	public AppAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AppAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppAdView(Context context) {
		super(context);
		init(context);
	}


	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.app_ad_view, this, true);
		findViews();
		// The background is chosen by appId; for any id outside the listed ones, the button keeps
		// the background from the layout.
		updateButtonBackground();

		// A width of zero or less skips resizing, so the button keeps the width given in the
		// layout.
		if (PrivetixApplication.screenWidth > 0) {
			adjustButtonWidth();
		}

		infoLayout.setBackgroundResource(R.drawable.task_view_bk_normal);
		// The info area starts with its normal background, and touches on it go to a listener that
		// receives this row.
		infoLayout.setOnTouchListener(new TaskTouchListener(this));
		// INVISIBLE rather than GONE keeps the label's space in the layout; setTaskProgress only
		// sets the text and never changes this visibility.
		taskProgressView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Checks the same appId branches as updateButtonBackground but sets a flat color instead of a
	 * drawable; any other id leaves the button unchanged.
	 */
	protected void updateButtonColor() {

		if ("1".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundColor(0xffd26f2b);
		} else if ("4".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundColor(0xfff4da5d);
		} else if ("5".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundColor(0xff0d7ebe);
		} else if ("16".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundColor(0xfff4da5d);
		} else if ("24".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundColor(0xff77e1fb);
		}
	}

	/**
	 * Called from init and from the enabled branch of setTaskState; ids 4 and 16 share one
	 * drawable.
	 */
	public void updateButtonBackground() {
		if ("1".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundResource(R.drawable.task_entry_bg_dnf);
		} else if ("4".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundResource(R.drawable.task_entry_bg_cf);
		} else if ("5".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundResource(R.drawable.task_entry_bg_lol);
		} else if ("16".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundResource(R.drawable.task_entry_bg_cf);
		} else if ("24".equals(PrivetixApplication.appId)) {
			taskEntryButton.setBackgroundResource(R.drawable.task_entry_bg_kp);
		}
	}

	private void adjustButtonWidth() {
		ViewGroup.LayoutParams lp = taskEntryButton.getLayoutParams();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
		// Multiplies before dividing in integer math, so a 1080-pixel screen gives 1080*30/100 =
		// 324. The cast above requires the button's parent to be a LinearLayout.
		layoutParams.width = PrivetixApplication.screenWidth * 30 / 100;
		taskEntryButton.setLayoutParams(layoutParams);
	}

	private void findViews() {
		taskEntryButton = (Button) findViewById(R.id.btn_task_entry);
		taskNameView = (TextView) findViewById(R.id.tv_task_name);
		taskProgressView = (TextView) findViewById(R.id.tv_task_progress);
		infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
	}

	/**
	 * A null listener is stored but not applied, so any listener set earlier stays on the button.
	 */
	public void setDoTaskListener(OnClickListener doTaskListener) {
		this.doTaskListener = doTaskListener;
		if (this.doTaskListener != null) {
			taskEntryButton.setOnClickListener(this.doTaskListener);
		}
	}

	public void setTaskState(int state) {
		this.taskState = state;
		this.taskState = 1;  // Always show the download button.
		switch (taskState) {
			case 0:  // do not display
				setVisibility(View.GONE);
				break;
			case 1:
				// Re-applies the appId drawable, which replaces any flat color set on the button
				// before.
				taskEntryButton.setEnabled(true);
				taskEntryButton.setClickable(true);
				updateButtonBackground();
				taskEntryButton.setText("下载");
				break;
			case 2:
				taskEntryButton.setEnabled(false);
				taskEntryButton.setClickable(false);
				taskEntryButton.setBackgroundColor(0xffa2a2a2);  // default gray
				taskEntryButton.setText("下载");
				break;
			default:
				setVisibility(View.GONE);
		}
	}

	/**
	 * A null name is stored, but the text shown on screen stays unchanged.
	 */
	public void setTaskName(String name) {
		this.taskName = name;
		if (this.taskName != null) {
			taskNameView.setText(taskName);
		}
	}

	/**
	 * Wraps the text in full-width parentheses, so "3/5" shows as "（3/5）"; null leaves the earlier
	 * text.
	 */
	public void setTaskProgress(String progress) {
		this.taskProgress = progress;
		if (taskProgress != null) {
			taskProgressView.setText("（" + taskProgress + "）");
		}
	}
}
