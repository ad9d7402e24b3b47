package com.chance.v4.helper;

import android.content.Context;

import com.chance.v4.stats.PageTracker;

/** The guide strips that lead to a part of the portal: a tap is counted under the strip's name. */
public final class EntryHelper {
	private EntryHelper() {
	}

	public static void onEntryClick(Context context, String entry) {
		PageTracker.onEvent(context, "entry_click", java.util.Collections.singletonMap("entry", entry));
	}
}
