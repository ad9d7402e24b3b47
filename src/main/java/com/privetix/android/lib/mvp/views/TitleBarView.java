package com.privetix.android.lib.mvp.views;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.privetix.android.lib.mvp.R;

/**
 * Title bar of the earn-coins screens, shown as the action bar's custom view from its first use: a back button
 * (closes the screen unless another listener is set), the title and a rule link on the right.
 */
public class TitleBarView extends LinearLayout {

	private final SherlockFragmentActivity activity;
	private final View backButton;
	private final TextView titleText;
	private final TextView ruleText;
	private long lastTap;

	public TitleBarView(Context context) {
		super(context);
		activity = (SherlockFragmentActivity) context;
		inflate(context, R.layout.mvp_title_bar, this);
		backButton = findViewById(R.id.btn_title_bar_back);
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		ruleText = (TextView) findViewById(R.id.tv_title_bar_rule);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	private void attach() {
		ActionBar bar = activity.getSupportActionBar();
		if (bar.getCustomView() != this) {
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			bar.setCustomView(this, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void setTitle(String title) {
		attach();
		titleText.setText(title);
	}

	public void setRuleVisibility(boolean visible) {
		attach();
		ruleText.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setRuleText(String text) {
		ruleText.setText(text);
	}

	public void setOnRuleClickListener(OnClickListener listener) {
		ruleText.setOnClickListener(listener);
	}

	public void setHomeVisibility(boolean visible) {
		backButton.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setOnBackClickListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	/** The listener hears two taps on the bar within half a second. */
	public void setOnActionBarDoubleClickListener(final OnClickListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				long now = SystemClock.uptimeMillis();
				if (now - lastTap < 500) {
					listener.onClick(v);
				}
				lastTap = now;
			}
		});
	}
}
