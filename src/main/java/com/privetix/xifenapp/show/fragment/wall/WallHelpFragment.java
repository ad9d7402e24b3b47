package com.privetix.xifenapp.show.fragment.wall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.xifenapp.R;

/** The credits wall's tab "帮助": how coins are earned and exchanged. */
public class WallHelpFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wall_help, container, false);
    }
}
