package com.chance.v4.fragment;

import com.chance.v4.util.AppState;

/** Make money: the games that pay coins, then the first games of the whole list. */
public class MakeMoneyFragment extends ListPageFragment {

	@Override
	String[] cachedPages() {
		return new String[] { AppState.moneyPage1, AppState.moneyPage2 };
	}

	@Override
	String[] pageUrls() {
		return new String[] { "http://m.games.example/play/apps/app_action-recommend_page-1.html",
				"http://m.games.example/play/apps/app_action-all_page-1_rows-6.html" };
	}
}
