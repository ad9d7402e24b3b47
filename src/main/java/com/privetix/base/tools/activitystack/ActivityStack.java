package com.privetix.base.tools.activitystack;

/** The activities the app has open. */
public class ActivityStack {
}
