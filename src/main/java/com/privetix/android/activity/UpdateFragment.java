package com.privetix.android.activity;

/** The older main screen's headless update check: the main screen's own. */
public class UpdateFragment extends MainActivity_RadioTab.UpdateCheckFragment {
}
