package com.privetix.android.lib.mvp.activity;

import com.chance.v4.util.AppState;

/** The first make-money page (the games that pay coins). */
class MoneyPage1Handler extends RecommendPageHandler {

	MoneyPage1Handler(DataLoaderActivity activity) {
		super(activity);
	}

	@Override
	void keep(String page) {
		AppState.moneyPage1 = page;
		activity.moneyPage1LoadState = 1;
	}
}
