package com.privetix.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privetix.android.R;

/**
 * The screens' custom action bar: a back button, the title and, in version "3_right_text", a text button on the
 * right.
 */
public class TitleBarView extends FrameLayout {
	private final ImageButton backButton;
	private final TextView titleView;
	private final TextView rightTextView;

	public TitleBarView(Context context) {
		super(context);
		inflate(context, R.layout.title_bar_view, this);
		backButton = (ImageButton) findViewById(R.id.ibtn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightTextView = (TextView) findViewById(R.id.tv_right_text);
	}

	public void setVersion(String version) {
		rightTextView.setVisibility("3_right_text".equals(version) ? VISIBLE : GONE);
	}

	public void setLeftIcon(int drawableRes) {
		backButton.setImageResource(drawableRes);
	}

	public void setIbtnbackClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setRightText(String text) {
		rightTextView.setText(text);
	}

	public void setRightTextClickListener(View.OnClickListener listener) {
		rightTextView.setOnClickListener(listener);
	}

	/** Leaves the screen that shows this bar. */
	public void performBack() {
		((Activity) getContext()).finish();
	}
}
