package com.privetix.android.activity;

import android.view.KeyEvent;
import android.view.View;

/** The title bar's back: as the back key, back in the page's history, else out. */
class IdolBackClickListener implements View.OnClickListener {
	private final MyIdolsWebViewActivity2 activity;

	IdolBackClickListener(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
