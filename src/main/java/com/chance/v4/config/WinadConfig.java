package com.chance.v4.config;

/** The settings of the Winad page: its title. */
public final class WinadConfig {
	private static final WinadConfig instance = new WinadConfig();

	public String title;

	private WinadConfig() {
	}

	public static WinadConfig getInstance() {
		return instance;
	}
}
