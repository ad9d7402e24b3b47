package com.privetix.android.util;

/** The names of the older main screen's menu entries, in menu order, from its cached remote menu. */
public class MenuNames {
	public static String[] items;
}
