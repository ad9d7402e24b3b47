package com.chance.v4.util;

/** Switches from the start-up config. */
public final class FeatureSwitch {
	/** The home tab shows the featured home page. */
	public static boolean homeFeatureEnabled;
	/** Search opens the newer search screen. */
	public static boolean useNewSearch;

	private FeatureSwitch() {
	}
}
