package com.privetix.xifenapp.show.fragment.wall;

import android.support.v4.app.Fragment;

/** The credits wall's tab "兑换记录"; its content is not written yet (README, "Not yet done"). */
public class ConvertRecordFragment extends Fragment {
    /** Reloads the records (after an exchange). */
    public void refreshData() {
    }
}
