package com.privetix.android.base;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.chance.v4.base.BaseActivity;

/** A base screen, and the list of screens that are open. */
public class ActivityRegistry extends BaseActivity {
	public static final List<Activity> activities = new ArrayList<Activity>();
}
