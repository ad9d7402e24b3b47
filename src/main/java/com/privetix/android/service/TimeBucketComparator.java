package com.privetix.android.service;

import java.util.Comparator;

import com.privetix.android.entity.RadioTab;

/** Orders the wall's time buckets by their start. */
class TimeBucketComparator implements Comparator<RadioTab> {
	TimeBucketComparator(WallDataService service) {
	}

	@Override
	public int compare(RadioTab a, RadioTab b) {
		return a.start < b.start ? -1 : a.start == b.start ? 0 : 1;
	}
}
