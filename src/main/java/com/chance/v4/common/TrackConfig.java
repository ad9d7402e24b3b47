package com.chance.v4.common;

/** Whether pages count their views. */
public final class TrackConfig {
	public static boolean enabled = true;

	private TrackConfig() {
	}
}
