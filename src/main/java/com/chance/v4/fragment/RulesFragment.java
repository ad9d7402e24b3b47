package com.chance.v4.fragment;

import java.util.Collections;

import com.privetix.android.base.PrivetixApplication;

/** The rules tab: the wall's rules as its config gives them. */
public class RulesFragment extends CreditsListFragment {
	@Override
	protected void load() {
		setItems(Collections.singletonList(String.valueOf(PrivetixApplication.cachedValueA)));
	}
}
