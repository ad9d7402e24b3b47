package com.privetix.xifenapp.show.fragment.wall;

import android.support.v4.app.Fragment;

/** The credits wall's tab "任务"; its content is not written yet (README, "Not yet done"). */
public class CreditsListFragment extends Fragment {
}
