package com.privetix.android.lib.mvp.activity;

import com.chance.v4.util.AppState;

/** The second make-money page (the first games of the whole list). */
class MoneyPage2Handler extends RecommendPageHandler {

	MoneyPage2Handler(DataLoaderActivity activity) {
		super(activity);
	}

	@Override
	void keep(String page) {
		AppState.moneyPage2 = page;
		activity.moneyPage2LoadState = 1;
	}
}
