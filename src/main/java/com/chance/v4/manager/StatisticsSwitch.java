package com.chance.v4.manager;

/** Whether ad clicks are reported to the statistics service. */
public final class StatisticsSwitch {
	public static boolean enabled = true;

	private StatisticsSwitch() {
	}
}
