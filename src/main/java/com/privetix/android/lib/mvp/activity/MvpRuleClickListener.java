package com.privetix.android.lib.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The rule link of the title bar: opens the rules. */
class MvpRuleClickListener implements View.OnClickListener {

	private final Activity activity;

	MvpRuleClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RuleActivity.class));
	}
}
