/*
 * Puts missions whose status is exactly "0" before all others, and within each group sorts by time
 * with the latest first.
 */
package com.privetix.android.lib.mvp.activity;

import com.chance.v4.entity.MissionInfo;

import java.util.Comparator;

/** Rewards still to collect (status "0") first, then the newest. */
class MissionComparator implements Comparator<MissionInfo> {

	MissionComparator(MyMissionActivity activity) {
	}

	@Override
	public int compare(MissionInfo a, MissionInfo b) {
		boolean pendingA = "0".equals(a.getStatus());
		boolean pendingB = "0".equals(b.getStatus());
		if (pendingA != pendingB) {
			return pendingA ? -1 : 1;
		}
		// Comparing b with a reverses the natural order of time, so a later entry sorts ahead of
		// an earlier one.
		return b.time.compareTo(a.time);
	}
}
