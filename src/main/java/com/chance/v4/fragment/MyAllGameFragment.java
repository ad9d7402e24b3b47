package com.chance.v4.fragment;

/** All the games the user has played. */
public class MyAllGameFragment extends MyMoneyGameFragment {

	@Override
	String type() {
		return "all";
	}
}
