package com.chance.v4.util;

/** Features the start-up config switches on or off. */
public class FeatureConfig {
	private static final FeatureConfig instance = new FeatureConfig();
	public boolean enablePluginWall;

	public static FeatureConfig getInstance() {
		return instance;
	}
}
