/*
 * Forwards every click to the wrapped MyZoneFragment's onClick, so the fragment can be registered
 * as a click listener through the static create factory.
 */
package com.privetix.xifenapp.show.fragment.zone;

import android.view.View;

final class ZoneClickListener implements View.OnClickListener {
    private final MyZoneFragment fragment;

    private ZoneClickListener(MyZoneFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MyZoneFragment fragment) {
        return new ZoneClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onClick(v);
    }
}
