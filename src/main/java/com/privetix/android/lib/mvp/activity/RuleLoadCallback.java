package com.privetix.android.lib.mvp.activity;

import com.chance.v4.util.AppState;
import com.chance.v4.util.HttpManager;

/** The rules text: kept and shown in half-width characters; otherwise the reload view. */
class RuleLoadCallback extends HttpManager.Callback {

	private final RuleActivity activity;

	RuleLoadCallback(RuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		AppState.cachedContent = body;
		activity.ruleText.setText(RuleActivity.toHalfWidth(body));
		activity.showContent(true);
	}

	@Override
	public void onFailure(Throwable e) {
		activity.showError(true);
	}
}
