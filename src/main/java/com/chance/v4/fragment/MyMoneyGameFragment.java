package com.chance.v4.fragment;

import com.chance.v4.util.AppState;

/** My games that still pay coins (games the user has played, from the games server). */
public class MyMoneyGameFragment extends ListPageFragment {

	String type() {
		return "money";
	}

	@Override
	String[] cachedPages() {
		return new String[1];
	}

	@Override
	String[] pageUrls() {
		String bid = AppState.isLoggedIn() ? AppState.userInfo.bid : "";
		return new String[] { "http://m.games.example/play/apps/user.php?action=myGames&type=" + type() + "&bid=" + bid };
	}
}
