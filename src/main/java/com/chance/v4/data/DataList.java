package com.chance.v4.data;

import java.util.ArrayList;

/** The items a screen lists (videos, ads, comments), kept in the order they were loaded. */
public class DataList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
