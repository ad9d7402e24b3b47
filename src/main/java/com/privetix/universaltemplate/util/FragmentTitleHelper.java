package com.privetix.universaltemplate.util;

import android.support.v4.app.Fragment;

/** The title a template page was made with (its argument "title"), null if none. */
public final class FragmentTitleHelper {
    public static final String ARG_TITLE = "title";

    private FragmentTitleHelper() {
    }

    public static CharSequence getTitle(Fragment fragment) {
        return fragment.getArguments() == null ? null : fragment.getArguments().getString(ARG_TITLE);
    }
}
