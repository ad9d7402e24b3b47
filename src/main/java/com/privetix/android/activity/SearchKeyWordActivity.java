package com.privetix.android.activity;

/** The search entry the list screens open (the newer one, when the new-search flag is on, is its parent). */
public class SearchKeyWordActivity extends SearchKeyWordActivity2 {
}
