package com.chance.v4.fragment;

import com.chance.v4.util.AppState;

/** Home: the games the server recommends. */
public class HomeFragment extends ListPageFragment {

	static final String URL = "http://m.games.example/play/apps/index_ver-a1.0.0.html";

	@Override
	String[] cachedPages() {
		return new String[] { AppState.recommendPage };
	}

	@Override
	String[] pageUrls() {
		return new String[] { URL };
	}
}
