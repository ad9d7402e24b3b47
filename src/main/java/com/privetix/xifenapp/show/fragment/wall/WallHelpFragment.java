package com.privetix.xifenapp.show.fragment.wall;

import android.support.v4.app.Fragment;

/** The credits wall's tab "帮助"; its content is not written yet (README, "Not yet done"). */
public class WallHelpFragment extends Fragment {
}
