package com.chance.v4.util;

/** Which ad SDKs the splash screen asks for ads (none of them is served here). */
public final class AdConfig {
	public static boolean youdaoEnabled;
	public static boolean kedaEnabled;

	private AdConfig() {
	}
}
