/*
 * Inflates its layout into itself and keeps the five child views. By default the back button
 * finishes the hosting activity. The setters change the title, the icons and their click handlers.
 * setVersion and setRightIcon both change the right icon's visibility, so the call made last
 * decides whether it shows.
 */
package com.privetix.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;

/**
 * The screens' custom action bar: a back button, a title, and on the right a text or an icon (with a count of
 * updates), shown by the bar's version: "3_right_text" shows the text, "for_wall" the icon.
 */
public class TitleBarView extends RelativeLayout {
	private final ImageButton backButton;
	private final TextView titleView;
	private final TextView rightText;
	private final ImageButton rightIcon;
	private final TextView updateCount;

	public TitleBarView(Context context) {
		super(context);
		inflate(context, R.layout.title_bar_view, this);
		backButton = (ImageButton) findViewById(R.id.ibtn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightText = (TextView) findViewById(R.id.tv_right_text);
		rightIcon = (ImageButton) findViewById(R.id.ibtn_right);
		updateCount = (TextView) findViewById(R.id.tv_update_count);
		// This default is replaced, not added to, by setIbtnbackClickListener, so a custom
		// listener must call performBack itself if the screen should still close.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performBack();
			}
		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setVersion(String version) {
		// Any other version, including null, hides both the text and the icon.
		rightText.setVisibility("3_right_text".equals(version) ? VISIBLE : GONE);
		rightIcon.setVisibility("for_wall".equals(version) ? VISIBLE : GONE);
	}

	public void setIbtnbackClickListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	public void setLeftIcon(int resId) {
		backButton.setImageResource(resId);
	}

	public void setRightIcon(int resId) {
		rightIcon.setImageResource(resId);
		// The icon is made visible whatever the version; a later setVersion call can hide it
		// again.
		rightIcon.setVisibility(VISIBLE);
	}

	public void setRightIconClickListener(OnClickListener listener) {
		rightIcon.setOnClickListener(listener);
	}

	public void setUpdateCountVisible(boolean visible) {
		updateCount.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setRightText(String text) {
		rightText.setText(text);
	}

	public void setRightTextClickListener(OnClickListener listener) {
		rightText.setOnClickListener(listener);
	}

	/** Leaves the screen that shows this bar. */
	public void performBack() {
		// A context that is not an Activity leaves the tap with no effect.
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}
}
