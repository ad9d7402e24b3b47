/*
 * Sorts detail items by ascending sort value, so sorts 3 and 1 come out as 1, then 3.
 */
package com.privetix.android.lib.mvp.activity;

import com.chance.v4.model.GameDetailItem;

import java.util.Comparator;

class GameDetailItemComparator implements Comparator<GameDetailItem> {

	GameDetailItemComparator(GameDetailActivity activity) {
	}

	@Override
	public int compare(GameDetailItem a, GameDetailItem b) {
		return a.sort - b.sort;
	}
}
