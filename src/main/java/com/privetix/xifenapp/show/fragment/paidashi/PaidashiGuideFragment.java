package com.privetix.xifenapp.show.fragment.paidashi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.xifenapp.R;

/** The guide to Paidashi (拍大师), the recorder for the videos the app shows: the home screen's middle tab. */
public class PaidashiGuideFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xifen_fragment_paidashi_guide, container, false);
    }
}
