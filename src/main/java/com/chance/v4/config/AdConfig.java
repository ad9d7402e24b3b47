package com.chance.v4.config;

/** The ad settings of the offer walls: the lm wall's ad space. */
public final class AdConfig {
	private static final AdConfig instance = new AdConfig();

	public String limeiAdSpaceId;

	private AdConfig() {
	}

	public static AdConfig getInstance() {
		return instance;
	}
}
